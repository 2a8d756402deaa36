/*
 * Shows the about page with a white status bar and toolbar and dark status bar icons. It fills a
 * prompt with the app name and shows the customer-service QQ number from the cached login data.
 */
package com.pribevel.wechatrestore.ui3.activitys.settings;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.PublicUtil;
import com.pribevel.wechatrestore.utils.StatusBarUtil;

public class UI3AboutUsActivity extends BaseActivity {
    private TextView tvKefu;// QQ客服
    private TextView tvPrompt;// prompt
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white),0);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
        setToolbarTitleRight("关于我们 ");
        setToolbarLeftIcon(R.drawable.ic_ui3_back);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        tvKefu = findViewById(R.id.tv_kefu);
        tvPrompt = findViewById(R.id.tv_prompt);

        // The string resource is a format pattern, and the app name is put into its placeholder.
        String prompt = getResources().getString(R.string.tv_about_us_prompt, PublicUtil.getAppName());

        tvPrompt.setText(prompt);

        // Read from the cached login data each time the page is built, so the label shows whatever
        // value is cached at that moment.
        String kefuqq = CacheUtil.getLoginData().getKefuqq();
        tvKefu.setText("QQ客服: " + kefuqq);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui3_about_us;
    }
}
