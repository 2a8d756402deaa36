/*
 * Shows the order's name, price and number from the intent, fetches the VIP info off the main
 * thread, and judges the payment by which services the new info opens that were closed before. The
 * fetched response comes back as a message object that processUIMessage reads, caches and turns
 * into the result text.
 */
package com.pribevel.wechatrestore.common;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.pribevel.wechatrestore.http.HttpManager;
import com.pribevel.wechatrestore.http.response.DataResponse;
import com.pribevel.wechatrestore.http.response.VipInfoData;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.ThreadUtil;

/**
 * After a payment: shows the order and confirms the outcome with the server (the VIP info is
 * fetched and cached, and the open services shown).
 */
public class OrderStatusActivity extends BaseActivity {
    private static final int MSG_VIP_INFO = 1;
    private TextView tvResult;

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitleRight("订单状态").setToolbarLeftIcon(R.drawable.ic_ui3_back);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
        ((TextView) findViewById(R.id.tv_order_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_order_price)).setText("￥" + getIntent().getFloatExtra("price", 0));
        ((TextView) findViewById(R.id.tv_order_no)).setText("订单号：" + getIntent().getStringExtra("payorderno"));
        tvResult = findViewById(R.id.tv_order_result);
        tvResult.setText("正在确认支付结果...");
        // The network call runs on a background thread; the response is the message object, with
        // what set to MSG_VIP_INFO.
        ThreadUtil.runOnMulti(() -> postUIMessage(MSG_VIP_INFO, 0, 0, HttpManager.getvipInfo()));
    }

    @Override
    public void processUIMessage(Message msg) {
        // Other messages are left alone.
        if (msg.what != MSG_VIP_INFO) {
            return;
        }
        DataResponse<VipInfoData> response = (DataResponse<VipInfoData>) msg.obj;
        if (!response.isOk()) {
            // On a failed fetch the cache is left untouched and the server's message is shown.
            tvResult.setText(response.getMessage());
            return;
        }
        // Snapshots are taken before and after the cache is written, so the comparison sees only
        // what this response changed.
        String[] before = openServices();
        CacheUtil.setVipInfo(response.getData());
        String[] after = openServices();
        // Only a service that this refresh opens confirms the payment, not one open before it.
        StringBuilder opened = new StringBuilder();
        // Both arrays have the same six entries in the same order. Example: with image open before
        // and image plus video after, only "[视频恢复服务]" is appended.
        for (int i = 0; i < after.length; i++) {
            if (before[i].isEmpty()) {
                opened.append(after[i]);
            }
        }
        // Nothing newly opened means the payment could not be confirmed, even when other services
        // were already open.
        tvResult.setText(opened.length() == 0 ? "未确认到支付，如已付款请稍后在设置中查看或联系客服" : "支付成功，已开通：" + opened);
    }

    /** Each service's name when the cached VIP info opens it, else "". */
    private static String[] openServices() {
        // Fixed order and length, so the indexes of the before and after arrays match.
        return new String[]{CacheUtil.canRecoverImage() ? "[图片恢复服务]" : "", CacheUtil.canRecoverFile() ? "[文档恢复服务]" : "",
                CacheUtil.canRecoverVideo() ? "[视频恢复服务]" : "", CacheUtil.canRecoverVoice() ? "[语音恢复服务]" : "",
                CacheUtil.canViewChat() ? "[查看聊天记录]" : "", CacheUtil.canExportChat() ? "[导出聊天记录]" : ""};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_status;
    }
}
