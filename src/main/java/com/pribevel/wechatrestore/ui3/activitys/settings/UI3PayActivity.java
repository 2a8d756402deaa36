/*
 * Lets the user choose a product of the type passed in the "producttypeno" extra, enter a contact,
 * and pay through the Alipay SDK. Loading the products and paying run on background threads via
 * ThreadUtil. Their results come back as messages, which processUIMessage handles by updating the
 * list, price, progress dialog and toasts. Without a valid type, the page finishes right after
 * setup. A paid order, or any status other than cancel or network error, opens the order status
 * page and closes this one. Cancel and network error instead refresh the cached vip info after a
 * short pause.
 */
package com.pribevel.wechatrestore.ui3.activitys.settings;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.data9du.zhaopianhuifu.util.LoginUtil;
import com.pribevel.wechatrestore.http.HttpManager;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.http.response.DataResponse;
import com.pribevel.wechatrestore.http.response.PayData;
import com.pribevel.wechatrestore.http.response.PayEnum;
import com.pribevel.wechatrestore.http.response.PayResult;
import com.pribevel.wechatrestore.http.response.ProductData;
import com.pribevel.wechatrestore.http.response.RecoverHistoryData;
import com.pribevel.wechatrestore.http.response.VipInfoData;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.WxRApplication;
import com.pribevel.wechatrestore.ui3.adapter.UI3PayAdapter;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.NavigateUtil;
import com.pribevel.wechatrestore.utils.PublicUtil;
import com.pribevel.wechatrestore.utils.StatusBarUtil;
import com.pribevel.wechatrestore.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的会员(支付)
 *
 */
public class UI3PayActivity extends BaseActivity {
    // 加载viplist数据成功
    private static final int MSG_LOAD_VIP_COMPLETE = 37;
    // 本地支付失败或取消
    private static final int MSG_LOCAL_PAY_ERROR = 430;
    //跳转到支付状态activity
    private static final int MSG_GO_PAY_STATE_ACTIVITY = 387;
    //支付 拉取支付参数结束
    private static final int MSG_PAY_STOP_GET_PAY_INFO = 590;
    //支付请求失败(HTTP)
    private static final int MSG_PAY_FAILED = 710;
    //加载请求列表成功
    private static final int MSG_GET_RECOVERHISTORY_SUCCESS = 555;


    /**
     * Holds the product list and the current selection, and onPayClick reads the chosen product
     * from it.
     */
    private UI3PayAdapter vipListAdapter;
    private EditText etContactPhone;
    private TextView tvbtnPay;//支付按钮
    private RecyclerView rvVipList;
    /**
     * Shows the current price of the selected product, with "￥" in front.
     */
    private TextView tvPrice;

    private List<RecoverHistoryData> historyData = new ArrayList<>();
    private int noticeIndex = 0;
    /**
     * Stays UNKOWN until initView reads the intent, and loadViplist sends this value to
     * HttpManager.getProducts.
     */
    private int producttypeno = ProductTypeEnum.UNKOWN.getTypeno();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ui3_pay;
    }


    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white),0);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
        setToolbarTitleRight("订单支付");
        setToolbarLeftIcon(R.drawable.ic_ui3_back);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        etContactPhone = findViewById(R.id.etContactPhone);
        tvbtnPay = findViewById(R.id.tvbtnPay);
        rvVipList = findViewById(R.id.rvVipList);
        tvPrice = findViewById(R.id.tvPrice);


        this.vipListAdapter = new UI3PayAdapter();

        this.vipListAdapter.setOnVipSelectChangedListener(new UI3PayAdapter.OnVipSelectChangedListener() {
            @Override
            public void onVipSelectedChanged(ProductData vipListItemData) {
                // Keeps the price label in step with the row the user picks.
                tvPrice.setText("￥" + vipListItemData.getCurrentprice());
            }
        });
        rvVipList.setLayoutManager(new LinearLayoutManager(UI3PayActivity.this));
        rvVipList.setAdapter(vipListAdapter);
        // Closed in the MSG_LOAD_VIP_COMPLETE case, whether the load succeeded or failed.
        showPgDialog();

        tvbtnPay.setOnClickListener(v -> {
            onPayClick();
        });

        // UI3BuyVipActivity sets this extra. When it is missing, the UNKOWN default makes the page
        // finish.
        producttypeno = getIntent().getIntExtra("producttypeno", ProductTypeEnum.UNKOWN.getTypeno());

        if(producttypeno == ProductTypeEnum.UNKOWN.getTypeno()) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the products every time the page comes back to the foreground, not only on first
        // start.
        loadViplist();
    }

    /**
     * Always posts MSG_LOAD_VIP_COMPLETE with the last response, whether it is ok, failed, or
     * still "1000" after a failed login.
     */
    public void loadViplist() {
        ThreadUtil.runOnMulti(()-> {
            DataResponse<List<ProductData>> vipList = HttpManager.getProducts(producttypeno);
            // 1000 时重新登录后再拉取一次
            if(TextUtils.equals("1000", vipList.getCode())) {
                if(LoginUtil.login()) {
                    // The request is repeated only after a successful login. Otherwise the first
                    // "1000" response is posted unchanged.
                    vipList = HttpManager.getProducts(producttypeno);
                }
            }
            postUIMessage(MSG_LOAD_VIP_COMPLETE, 0, 0, vipList);
        });
    }

    @Override
    public void processUIMessage(Message msg) {
        super.processUIMessage(msg);
        switch (msg.what) {
            case MSG_LOAD_VIP_COMPLETE:
                DataResponse<List<ProductData>> vipList = (DataResponse<List<ProductData>>) msg.obj;
                // On success the first product is selected and its price is shown. An empty list
                // leaves nothing selected, so onPayClick will ask the user to choose.
                if(vipList.isOk()) {
                    vipListAdapter.setList(vipList.getData());
                    if(vipList.getData().size() > 0) {
                        vipListAdapter.selectItem(0);
                        tvPrice.setText("￥" + vipList.getData().get(0).getCurrentprice());
                    }
                } else {
                    // 加载会员服务信息失败
                    showToast(vipList.getMessage());
                }
                dismissPgDialog();
                break;
            case MSG_GO_PAY_STATE_ACTIVITY:
                Bundle data = msg.getData();
                String vipname = data.getString("name");
                float vipprice = data.getFloat("price");
                String payorderno = data.getString("payorderno");
                // Uses the application context. Finishing afterwards takes this page off the
                // stack, so going back from the status page does not return here.
                NavigateUtil.goOrderStatusActivity(WxRApplication.getContext(), vipname, vipprice, payorderno);
                finish();
                break;
            // Posted by onPayError for cancel or network error. It closes the order-info dialog
            // and shows the reason.
            case MSG_LOCAL_PAY_ERROR:
                String resultMsg = String.valueOf(msg.obj);
                dismissPgDialog();
                showToast(resultMsg);
                break;
            case MSG_PAY_STOP_GET_PAY_INFO:
                dismissPgDialog();
                break;
            // Only shows a toast, because the dialog was already closed by
            // MSG_PAY_STOP_GET_PAY_INFO, which onPayClick posts first.
            case MSG_PAY_FAILED:
                showToast(String.valueOf(msg.obj));
                break;
        }
    }


    /**
     * Checks the contact and then the selection before any request. If either is missing, a toast
     * is shown and the method returns before the dialog appears.
     */
    public void onPayClick() {
        String contact = etContactPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            showToast("请填写联系方式。");
            return;
        }

        final ProductData vipType = vipListAdapter.getSelectedItem();
        if (null == vipType) {
            showToast("请您选择其中一项进行支付.");
            return;
        }

        // The dialog is shown on the calling thread before the background work starts, and
        // onPayStopGetPayInfo closes it once the order info returns.
        onPayStartGetPayInfo();
        //支付宝支付
        ThreadUtil.runOnMulti(() -> {
            //拉取支付订单信息（http）
            DataResponse<PayData> paydata = HttpManager.pay(vipType.getProductSku(), contact, PayEnum.ALIPAY,
                    getPaydesc());
            // Posted before the result is checked, so the dialog closes whether the order request
            // succeeded or failed.
            onPayStopGetPayInfo();
            if (!paydata.isOk()) {
                // 拉取支付订单信息失败
                postUIMessage(MSG_PAY_FAILED,0, 0, paydata.getMessage());
            }else{
                // 支付宝支付
                String payorderno = paydata.getData().getPayorderno();
                // payV2 blocks until the payment flow ends, which is why this runs on the
                // background thread. The order string from the server is passed on unchanged.
                PayTask alipay = new PayTask(UI3PayActivity.this);
                Map<String, String> result = alipay.payV2(paydata.getData().getPayorder(), true);
                PayResult payResult = new PayResult(result);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The redirecting flag is set here, and the message is posted only if the flag
                    // was not set before, so this flag lets at most one navigation start.
                    if (!redirecting.getAndSet(true)) {
                        Bundle data = new Bundle();
                        data.putString("name", vipType.getName());
                        data.putFloat("price", vipType.getCurrentprice());
                        data.putString("payorderno", payorderno);
                        // 跳转到支付完成页面，根据payorderno后台确认支付结果
                        postUIMessage(MSG_GO_PAY_STATE_ACTIVITY, data);
                    }
                } else if(TextUtils.equals(resultStatus, "6001")){
                    onPayError("", "用户取消");
                } else if(TextUtils.equals(resultStatus, "6002")) {
                    onPayError("", "网络错误");
                } else {
                    // Any status other than 9000, 6001 or 6002 is treated as unknown and also goes
                    // to the status page, where the order number is checked.
                    if (!redirecting.getAndSet(true)) {
                        Bundle data = new Bundle();
                        data.putString("name", vipType.getName());
                        data.putFloat("price", vipType.getCurrentprice());
                        data.putString("payorderno", payorderno);
                        // 跳转到支付完成页面，根据payorderno后台确认支付结果
                        postUIMessage(MSG_GO_PAY_STATE_ACTIVITY, data);
                    }
                }
            }
        });

    }

    public void onPayStartGetPayInfo() {
        showPgDialog("", getResources().getString(R.string.tip_getting_order_info));
    }

    public void onPayStopGetPayInfo(){
        postUIMessage(MSG_PAY_STOP_GET_PAY_INFO);
    }

    /**
     * The vip info refresh runs on another thread after a one-second pause, so the error toast is
     * posted right away without waiting for it.
     */
    public void onPayError(String resultCode, String resultMsg) {
        ThreadUtil.runOnMulti(() -> {
            // 阻塞一段时间再拉取会员信息
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //拉取会员信息
            getvipInfo();
        });
        postUIMessage(MSG_LOCAL_PAY_ERROR, 0, 0, resultMsg);
    }



    /**
     * 拉取会员信息
     */
    public void getvipInfo() {
        //拉取会员信息（http）
        DataResponse<VipInfoData> responseBean = HttpManager.getvipInfo();
        // The cached vip info is replaced only on success, and a failed response leaves the old
        // cache in place.
        if(responseBean.isOk()) {
            CacheUtil.setVipInfo(responseBean.getData());
        }
    }

    /**
     * 支付渠道描述信息
     */
    private String getPaydesc() {
        // Builds a note on which payment apps are installed, sent along with the order request.
        // For example, it is "有 支付宝；无 微信。" when only the Alipay package is installed.
        StringBuffer buffer = new StringBuffer();
        if (PublicUtil.checkApkExist("com.eg.android.AlipayGphone")) {
            buffer.append("有 支付宝；");
        } else {
            buffer.append("无 支付宝；");
        }
        if (PublicUtil.checkApkExist("com.tencent.mm")) {
            buffer.append("有 微信。");
        } else {
            buffer.append("无 微信。");
        }
        return buffer.toString() ;
    }


}
