/*
 * Ties a row of child views to a ViewPager so that child i stands for page i. setViewPager must
 * run after the children are added. It hooks a page listener that refades the tabs, gives each
 * child a click handler that moves the pager without animation and then calls the optional
 * listener, and fades the tabs for the current page. The listener hears only taps, not page
 * changes made from code.
 */
package com.pribevel.wechatrestore.customize.alphatabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A tab bar whose child views are the tabs: the current tab is opaque, the others faded; a tap
 * moves the pager and tells the listener.
 */
public class AlphaTabsIndicator extends LinearLayout {
    private ViewPager viewPager;
    private OnTabChangedListner onTabChangedListner;

    public interface OnTabChangedListner {
        void onTabSelected(int tabNum);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        for (int i = 0; i < getChildCount(); i++) {
            // A copy is needed because the lambda can capture only an effectively final variable,
            // not the loop counter.
            int tab = i;
            getChildAt(i).setOnClickListener(v -> {
                setTabCurrenItem(tab);
                if (onTabChangedListner != null) {
                    onTabChangedListner.onTabSelected(tab);
                }
            });
        }
        // Without this the tabs keep their layout alpha until the first page change.
        showTab(viewPager.getCurrentItem());
    }

    public void setOnTabChangedListner(OnTabChangedListner listener) {
        this.onTabChangedListner = listener;
    }

    /**
     * Needs setViewPager to have run first, since it uses viewPager directly.
     */
    public void setTabCurrenItem(int tab) {
        viewPager.setCurrentItem(tab, false);
        showTab(tab);
    }

    private void showTab(int tab) {
        for (int i = 0; i < getChildCount(); i++) {
            // For example, with four tabs and tab 2 current, the alphas are 0.5, 0.5, 1, 0.5.
            getChildAt(i).setAlpha(i == tab ? 1f : 0.5f);
        }
    }
}
