/*
 * Shows the user ID, the app version code and the recovery services the user owns, and opens the
 * buy, about, UI3ShapeActivity, user agreement and privacy policy pages. The services label and
 * badge are rebuilt from CacheUtil in onResume, so they change after the user comes back from a
 * purchase.
 */
package com.pribevel.wechatrestore.ui3.activitys.settings;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribevel.wechatrestore.common.AssetWebviewActivity;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.PublicUtil;
import com.pribevel.wechatrestore.utils.StatusBarUtil;
import com.pribevel.wechatrestore.utils.UserUtil;

public class UI3SettingsActivity extends BaseActivity {
    private TextView tvUserName;
    private TextView tvVipName;
    private TextView tvAppVersion;
    private RecyclerView recyclerView;
    private TextView tvFeaturesPrompt;
    private TextView tvConfirm;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white),0);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
        setToolbarTitleRight("设置");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setToolbarLeftIcon(R.drawable.ic_ui3_back);

        tvUserName = findViewById(R.id.tv_username);
        tvVipName = findViewById(R.id.tv_vip_name);
        tvAppVersion = findViewById(R.id.tv_app_version);

        findViewById(R.id.rl_buy_vip).setOnClickListener(v -> goActivity(UI3BuyVipActivity.class));
        findViewById(R.id.rl_about_us).setOnClickListener(v -> goActivity(UI3AboutUsActivity.class));
        findViewById(R.id.rl_shape).setOnClickListener(v -> goActivity(UI3ShapeActivity.class));
        // Both agreement rows open a local HTML file by name, with a page title, through
        // AssetWebviewActivity.
        findViewById(R.id.rl_user_agreement).setOnClickListener(v ->
                AssetWebviewActivity.startLocalWebview(this, "用户协议", "user_agreement.html"));
        findViewById(R.id.rl_privacy_policy).setOnClickListener(v ->
                AssetWebviewActivity.startLocalWebview(this, "隐私协议", "privacy_policy.html"));

        // The integer version code, shown for example as "V12" for code 12.
        int version = PublicUtil.getAppVersionCode();

        tvAppVersion.setText("V" + version);
        // Set only once in initView. Unlike the services label, it is not refreshed on resume.
        String username = UserUtil.getUsername();
        tvUserName.setText("ID:" + username);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this page, so services bought in the pages opened from here show
        // up without a restart.
        initData();
    }

    private void initData() {
        // Each owned service adds its tag in a fixed order: image, video, voice, file. For
        // example, owning image and file gives "[图片恢复服务][文档恢复服务]".
        String name = "";
        if (CacheUtil.canRecoverImage()) {
            name += "[图片恢复服务]";
        }
        if (CacheUtil.canRecoverVideo()) {
            name += "[视频恢复服务]";
        }
        if (CacheUtil.canRecoverVoice()) {
            name += "[语音恢复服务]";
        }
        if (CacheUtil.canRecoverFile()) {
            name += "[文档恢复服务]";
        }

        Drawable img;
        // An empty string means no service is owned, so the plain-user label and the no-vip icon
        // are used.
        if(! TextUtils.isEmpty(name)) {
            tvVipName.setText("会员：" + name);
            img = getResources().getDrawable(R.drawable.ic_ui3_have_vip);
        } else {
            tvVipName.setText("普通用户");
            img = getResources().getDrawable(R.drawable.ic_ui3_no_vip);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set to its
        // size first or the icon would not show.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        // The badge is placed to the right of the user ID text, not on the services label.
        tvUserName.setCompoundDrawables(null,null, img,null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui3_settings;
    }
}
