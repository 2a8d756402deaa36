/*
 * Describes one paid recovery service and leads on to payment. initView reads the product type
 * from the "producttypeno" extra and sets the service texts for the image, video, voice or
 * document type. onResume starts a background fetch of that type's products. The result comes back
 * as MSG_LOAD_VIP_COMPLETE, and processUIMessage shows the first product's description. The
 * confirm button forwards the same product type to UI4PayActivity.
 */
package com.pribevel.wechatrestore.ui4.activitys.settings;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.data9du.zhaopianhuifu.util.LoginUtil;
import com.pribevel.wechatrestore.http.HttpManager;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.http.response.DataResponse;
import com.pribevel.wechatrestore.http.response.ProductData;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.utils.StatusBarUtil;
import com.pribevel.wechatrestore.utils.ThreadUtil;

import java.util.List;

public class UI4BuyServiceActivity extends BaseActivity {
    private TextView tvConfirm;
    private TextView tvServiceName;
    private TextView tvServicePrompt1;
    private TextView tvServicePrompt2;
    private TextView tvServicePrompt3;
    /**
     * Identifies the product-load result among the messages handled by processUIMessage.
     */
    private static final int MSG_LOAD_VIP_COMPLETE = 37;
    /**
     * Written by the worker thread in getData and read in processUIMessage; while it is null,
     * getData will fetch.
     */
    private DataResponse<List<ProductData>> vipList;
    private int producttypeno = ProductTypeEnum.UNKOWN.getTypeno();

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white), 0);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
        setToolbarTitleRight("购买服务");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setToolbarLeftIcon(R.drawable.ic_ui3_back);

        tvConfirm = findViewById(R.id.tv_confirm);
        tvServiceName = findViewById(R.id.tv_service_name);
        tvServicePrompt1 = findViewById(R.id.tv_service_prompt1);
        tvServicePrompt2 = findViewById(R.id.tv_service_prompt2);
        tvServicePrompt3 = findViewById(R.id.tv_service_prompt3);
        producttypeno = getIntent().getIntExtra("producttypeno", ProductTypeEnum.UNKOWN.getTypeno());
        // With no extra present, the value stays UNKOWN and the activity finishes.
        if (producttypeno == ProductTypeEnum.UNKOWN.getTypeno()) {
            finish();
        }
        tvConfirm.setOnClickListener(v -> {
            Intent intent = new Intent(this, UI4PayActivity.class);
            intent.putExtra("producttypeno", producttypeno);
            startActivity(intent);
        });
        // For a type that matches none of these four branches, the layout's default texts stay in
        // place.
        if (producttypeno == ProductTypeEnum.TYPE_IMAGE_RECOVER.getTypeno()) {
            tvServiceName.setText("图片恢复服务");
            tvServicePrompt1.setText("检索到的图片可恢复");
            tvServicePrompt2.setText("检索到的图片可恢复");
        } else if (producttypeno == ProductTypeEnum.TYPE_VIDEO_RECOVER.getTypeno()) {
            tvServiceName.setText("视频恢复服务");
            tvServicePrompt1.setText("检索到的视频可恢复");
            tvServicePrompt2.setText("检索到的视频可恢复");
        } else if (producttypeno == ProductTypeEnum.TYPE_VOICE_RECOVER.getTypeno()) {
            tvServiceName.setText("语音恢复服务");

            tvServicePrompt1.setText("检索到的语音可恢复");
            tvServicePrompt2.setText("检索到的语音可恢复");
        } else if (producttypeno == ProductTypeEnum.TYPE_FILE_RECOVER.getTypeno()) {
            tvServiceName.setText("文档恢复服务");

            tvServicePrompt1.setText("检索到的文档可恢复");
            tvServicePrompt2.setText("检索到的文档可恢复");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Runs on every resume but fetches only while vipList is null, so once a response is stored,
     * returning to the screen does not reload it.
     */
    public void getData() {
        if (vipList == null) {
            ThreadUtil.runOnMulti(() -> {
                vipList = HttpManager.getProducts(producttypeno);
                // On response code "1000", it calls LoginUtil.login() and, only if that returns
                // true, repeats the request once; the second response replaces the first.
                if ("1000".equals(vipList.getCode())) {
                    if (LoginUtil.login()) {
                        vipList = HttpManager.getProducts(producttypeno);
                    }
                }
                // Sends vipList as the message object, although the handler reads the field
                // directly.
                postUIMessage(MSG_LOAD_VIP_COMPLETE, 0, 0, vipList);
            });
        }
    }

    @Override
    public void processUIMessage(Message message) {
        super.processUIMessage(message);
        switch (message.what) {
            case MSG_LOAD_VIP_COMPLETE:
                if (vipList.isOk()) {
                    // Only the first product's description is shown; an empty list leaves the
                    // third prompt unchanged.
                    if (vipList.getData().size() > 0) {
                        ProductData productData = vipList.getData().get(0);
                        tvServicePrompt3.setText(productData.getDescription());
                    }
                } else {
                    // On failure, the server's message is shown as a toast.
                    showToast(vipList.getMessage());
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui4_buy_service;
    }
}
