/*
 * A screen that only sets its toolbar title and back icon and supplies the shared feature layout.
 */
package com.pribevel.wechatrestore.ui3.activitys.features;

import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;

/**
 * The 聊天记录恢复 feature's screen: its title.
 */
public class UI3RecoverIntroActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        // The setters chain, so setToolbarTitle returns an object that also takes the left icon.
        setToolbarTitle("聊天记录恢复").setToolbarLeftIcon(R.drawable.ic_ui4_gray_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui3_feature;
    }
}
