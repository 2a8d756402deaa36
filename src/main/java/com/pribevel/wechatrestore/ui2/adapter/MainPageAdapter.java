/*
 * Builds page fragments by position for a FragmentPagerAdapter, which calls getItem only when no
 * fragment for that position exists yet. Positions other than 1 and 2 get an empty BaseFragment.
 * The OnPageChangeListener methods are left empty.
 */
package com.pribevel.wechatrestore.ui2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pribevel.wechatrestore.ui.fragments.BaseFragment;
import com.pribevel.wechatrestore.ui.fragments.ConversationFragment;
import com.pribevel.wechatrestore.ui2.fragment.NewVipServiceFragment;

/**
 * The main screen's pages: 1 the recovered chats, 2 the services; 0 and 3 are blank pages.
 */
public class MainPageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private final int count;

    /**
     * count sets how many positions exist. For example, count 2 gives pages 0 and 1 only, so the
     * services page at 2 is never built.
     */
    public MainPageAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new ConversationFragment();
            case 2:
                return new NewVipServiceFragment();
            default:
                return new BaseFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
