/*
 * Main screen with four pages in a NoScrollViewPager, switched by an AlphaTabsIndicator. Tab
 * changes update the toolbar title through selectFragment. The page adapter is also registered as
 * the pager's page change listener. At start the first tab is selected and the title shows the app
 * name.
 */
package com.pribevel.wechatrestore.ui2.activitys;

import android.widget.TextView;

import com.pribevel.wechatrestore.customize.NoScrollViewPager;
import com.pribevel.wechatrestore.customize.alphatabs.AlphaTabsIndicator;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui2.adapter.MainPageAdapter;
import com.pribevel.wechatrestore.utils.PublicUtil;

public class NewMainActivity extends BaseActivity {
    private AlphaTabsIndicator alphaIndicator;
    private NoScrollViewPager mViewPager;
    private TextView title;
    /**
     * Tab indices for the four pages given to MainPageAdapter.
     */
    private static final int ZERO =0;
    private static final int ONE =1;
    private static final int TWO =2;
    private static final int THREE =3;
    @Override
    protected void initView() {
        super.initView();
        mViewPager = findViewById(R.id.mViewPager);
        alphaIndicator = findViewById(R.id.alphaIndicator);
        title = findViewById(R.id.toolbar_title);
        title.setText(PublicUtil.getAppName());
        MainPageAdapter mainAdapter = new MainPageAdapter(getSupportFragmentManager(),4);
        mViewPager.setAdapter(mainAdapter);
        mViewPager.addOnPageChangeListener(mainAdapter);
        alphaIndicator.setViewPager(mViewPager);
        alphaIndicator.setTabCurrenItem(ZERO);
        // Changes from the indicator pass true, so selectFragment only updates the title and does
        // not set the tab again.
        alphaIndicator.setOnTabChangedListner((tabNum)->{
            selectFragment(tabNum,true);
        });
    }

    /**
     * isIndicator is false when the call does not come from the indicator; tabs ONE and TWO then
     * also move the indicator, while ZERO and THREE only change the title. Numbers outside 0 to 3
     * do nothing.
     */
    public void selectFragment(int num,boolean isIndicator) {
        switch (num){
            case ZERO:
                title.setText(PublicUtil.getAppName());
                break;
            case ONE:
                title.setText("数据恢复");
                if(!isIndicator){
                    alphaIndicator.setTabCurrenItem(ONE);
                }
                break;
            case TWO:
                title.setText("会员服务");
                if(!isIndicator){
                    alphaIndicator.setTabCurrenItem(TWO);
                }
                break;
            case THREE:
                title.setText("设置");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_main;
    }


}
