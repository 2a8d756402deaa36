/*
 * Lets the user set the image search filters: a numeric length threshold and whether JPG and PNG
 * files are included. The confirm button checks the input and writes the three values into static
 * settings on ImageRecoverApplication. It then posts a RefreshImageEvent so listeners can rerun
 * their search, and closes the screen. Separately, a customer service QQ number is fetched
 * asynchronously and its row is shown or hidden depending on the result.
 */
package com.pribevel.wechatrestore.ui3.activitys.zhaopian;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.data9du.zhaopianhuifu.itf.Handler;
import com.data9du.zhaopianhuifu.itf.MessageContent;
import com.data9du.zhaopianhuifu.ui.ImageRecoverApplication;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.data9du.zhaopianhuifu.util.PublicUtil;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.event.RefreshImageEvent;
import com.pribevel.wechatrestore.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class UI3ImageSettingActivity extends BaseActivity {
    private EditText et_number;
    private CheckBox cb_jpg;
    private CheckBox cb_png;
    private TextView tvComfirm;
    /**
     * Kept so the asynchronous QQ callback can check whether this screen is finishing before
     * touching its views.
     */
    private Activity activity;
    private LinearLayout ll_qq;
    private TextView tv_qq;
    private TextView tvPrompt;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui3_iamge_setting;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white),0);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
        setToolbarTitleRight("设置");
        setToolbarLeftIcon(R.drawable.ic_ui3_back);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        tvPrompt=findViewById(R.id.tv_title_prompt);
        tvPrompt.setText("搜索格式");
        tvComfirm =findViewById(R.id.tv_confirm);
        // The listener reads fields that initView2 assigns. It is safe because initView2 runs
        // later in this same onCreate, before any click can arrive.
        tvComfirm.setOnClickListener(v -> {
            String number = et_number.getText().toString();
            // Checks run in order, and only the first failing one shows its toast. The number must
            // pass PublicUtil.isNumber before it is parsed at the Long.valueOf call.
            if (!PublicUtil.isNumber(number)) {
                Toast.makeText(getApplicationContext(), "请输入正确的数字", Toast.LENGTH_SHORT).show();
            } else if (!(cb_jpg.isChecked() || cb_png.isChecked())) {
                Toast.makeText(getApplicationContext(), "搜索格式至少选择一种", Toast.LENGTH_SHORT).show();
            } else {
                // Settings are written only after both checks pass, so a rejected input leaves the
                // previous filters unchanged.
                ImageRecoverApplication.setFilterJpg(cb_jpg.isChecked());
                ImageRecoverApplication.setFilterPng(cb_png.isChecked());
                ImageRecoverApplication.setFilterLen(Long.valueOf(number));
                EventBus.getDefault().post(new RefreshImageEvent());
                finish();
            }
        });
        initView2();
    }
    private void initView2() {
        et_number = findViewById(R.id.et_number);
        ll_qq = findViewById(R.id.ll_qq);
        tv_qq = findViewById(R.id.tv_qq);
        cb_jpg = findViewById(R.id.cb_jpg);
        cb_png = findViewById(R.id.cb_png);
        // Checkboxes start from the currently stored filters, so reopening the screen shows the
        // last confirmed choice.
        cb_jpg.setChecked(ImageRecoverApplication.filterJpg());
        cb_png.setChecked(ImageRecoverApplication.filterPng());
        cb_jpg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        cb_png.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // The result may arrive on a thread other than the UI thread, so view updates are posted
        // through runOnUiThread.
        ImageRecoverApplication.getKefuQQ(new Handler<MessageContent<String>>() {
            @Override
            public void handle(final MessageContent<String> event) {
                if (event.isSuccess()) {
                    // If the screen is already closing, a successful result is dropped without
                    // updating the views.
                    if (!activity.isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty message hides the whole QQ row instead of showing a
                                // bare label.
                                if (TextUtils.isEmpty(event.message())) {
                                    ll_qq.setVisibility(View.GONE);
                                    tv_qq.setText("");
                                } else {
                                    ll_qq.setVisibility(View.VISIBLE);
                                    tv_qq.setText("客服QQ:" + event.message());
                                }
                            }
                        });
                    }
                } else {
                    // On failure the error is only logged, and the QQ row keeps its layout default
                    // visibility.
                    Log.i("SettingsActivity", event.errorMsg());
                }

            }
        });
        // The stored length is a long, converted to text by string concatenation; for example, a
        // stored value of 10240 appears as "10240".
        et_number.setText("" + ImageRecoverApplication.filterLen());
    }
}
