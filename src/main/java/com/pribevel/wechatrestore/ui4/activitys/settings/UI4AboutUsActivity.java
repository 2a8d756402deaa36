/*
 * Shows the About page: a white toolbar and status bar with dark status icons, an intro text
 * filled with the app name, and the support QQ number taken from the cached login data.
 */
package com.pribevel.wechatrestore.ui4.activitys.settings;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.PublicUtil;
import com.pribevel.wechatrestore.utils.StatusBarUtil;

public class UI4AboutUsActivity extends BaseActivity {
    private TextView tvKefu;
    private TextView tvPrompt;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white), 0);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
        setToolbarTitleRight("关于我们 ");
        setToolbarLeftIcon(R.drawable.ic_ui3_back);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR turns the status bar icons dark so they stay visible on
        // the white background set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        tvKefu = findViewById(R.id.tv_kefu);
        tvPrompt=findViewById(R.id.tv_prompt);
        String prompt = getResources().getString(R.string.tv_about_us_prompt, PublicUtil.getAppName());
        tvPrompt.setText(prompt);
        String kefuqq = CacheUtil.getLoginData().getKefuqq();
        tvKefu.setText("QQ客服: " + kefuqq);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui4_about_us;
    }
}
