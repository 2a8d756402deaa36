package com.pribevel.wechatrestore.ui3.activitys.features;

import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;

/**
 * The 微信文档 feature's screen: its title.
 */
public class UI3DocumentListActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle(getIntent().hasExtra("EXTRA_SCAN_ALL") ? "全部文档" : "微信文档").setToolbarLeftIcon(R.drawable.ic_ui4_gray_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui3_feature;
    }
}
