/*
 * Loads the products for the type number passed in the intent, lets the user pick one, and pays
 * for it through the Alipay SDK. Network calls and the blocking payV2 call run on background
 * threads through ThreadUtil.runOnMulti. Their results come back as message codes through
 * postUIMessage and are handled on the UI thread in processUIMessage. The list is reloaded on
 * every onResume. A cancel or network status shows a toast and refreshes the cached VIP info after
 * a delay; any other pay status opens the order status screen once and closes this one.
 */
package com.pribevel.wechatrestore.ui4.activitys.settings;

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

public class UI4PayActivity extends BaseActivity {
	private List<RecoverHistoryData> historyData = new ArrayList<>();
	/**
	 * Message codes for processUIMessage; each one only has to differ from the others in its
	 * switch.
	 */
	private static final int MSG_GET_RECOVERHISTORY_SUCCESS = 555;
	private static final int MSG_LOAD_VIP_COMPLETE = 37;
	private static final int MSG_GO_PAY_STATE_ACTIVITY = 387;
	private static final int MSG_PAY_STOP_GET_PAY_INFO = 590;
	private static final int MSG_LOCAL_PAY_ERROR = 430;
	private static final int MSG_PAY_FAILED = 710;
	private EditText etContactPhone;
	private RecyclerView rvVipList;
	private UI3PayAdapter vipListAdapter;
	private TextView tvPrice;
	private int noticeIndex = 0;
	private int producttypeno = ProductTypeEnum.UNKOWN.getTypeno();
	private TextView tvbtnPay;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ui4_pay;
	}

	@Override
	protected void initView() {
		super.initView();
		StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_white), 0);
		setToolbarBackground(ContextCompat.getColor(this, R.color.color_white));
		setToolbarTitleRight("订单支付");
		setToolbarLeftIcon(R.drawable.ic_ui3_back);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		etContactPhone = findViewById(R.id.etContactPhone);
		tvbtnPay = findViewById(R.id.tvbtnPay);
		rvVipList = findViewById(R.id.rvVipList);
		tvPrice = findViewById(R.id.tvPrice);
		vipListAdapter = new UI3PayAdapter();
		vipListAdapter.setOnVipSelectChangedListener(
				vipListItemData -> tvPrice.setText("￥" + vipListItemData.getCurrentprice()));
		rvVipList.setLayoutManager(new LinearLayoutManager(this));
		rvVipList.setAdapter(vipListAdapter);
		// This dialog stays up until MSG_LOAD_VIP_COMPLETE dismisses it.
		showPgDialog();
		tvbtnPay.setOnClickListener(v -> onPayClick());
		// A missing extra reads as UNKOWN and closes the screen.
		producttypeno = getIntent().getIntExtra("producttypeno", ProductTypeEnum.UNKOWN.getTypeno());
		if (producttypeno == ProductTypeEnum.UNKOWN.getTypeno()) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the payment screen also reloads the list, which selects row 0 again.
		loadViplist();
	}

	public void loadViplist() {
		ThreadUtil.runOnMulti(() -> {
			DataResponse<List<ProductData>> vipList = HttpManager.getProducts(producttypeno);
			// If the first response code is "1000" and LoginUtil.login() returns true, the request
			// is sent once more. Otherwise the first response is the one posted.
			if ("1000".equals(vipList.getCode()) && LoginUtil.login()) {
				vipList = HttpManager.getProducts(producttypeno);
			}

			postUIMessage(MSG_LOAD_VIP_COMPLETE, 0, 0, vipList);
		});
	}

	@Override
	public void processUIMessage(Message message) {
		super.processUIMessage(message);
		switch (message.what) {
			case MSG_LOCAL_PAY_ERROR:
				String resultMsg = String.valueOf(message.obj);
				dismissPgDialog();
				showToast(resultMsg);
				break;
			case MSG_PAY_FAILED:
				showToast(String.valueOf(message.obj));
				break;
			case MSG_PAY_STOP_GET_PAY_INFO:
				dismissPgDialog();
				break;
			case MSG_LOAD_VIP_COMPLETE: {
				// The cast holds because only loadViplist posts this code, and it always passes
				// its DataResponse.
				DataResponse<List<ProductData>> vipList = (DataResponse<List<ProductData>>) message.obj;
				if (vipList.isOk()) {
					vipListAdapter.setList(vipList.getData());
					// With an empty list nothing is selected and the price stays unchanged, so
					// onPayClick stops at its null check.
					if (vipList.getData().size() > 0) {
						vipListAdapter.selectItem(0);
						tvPrice.setText("￥" + vipList.getData().get(0).getCurrentprice());
					}
				} else {
					showToast(vipList.getMessage());
				}
				dismissPgDialog();
				break;
			}
			case MSG_GO_PAY_STATE_ACTIVITY: {
				Bundle data = message.getData();
				String name = data.getString("name");
				float price = data.getFloat("price");
				String payorderno = data.getString("payorderno");

				NavigateUtil.goOrderStatusActivity(WxRApplication.getContext(), name, price, payorderno);
				finish();
				break;
			}
		}
	}

	public void onPayClick() {
		// Validation runs on the UI thread, so invalid input never shows the progress dialog.
		String phone = etContactPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("请填写联系方式。");
			return;
		}
		ProductData vipType = vipListAdapter.getSelectedItem();
		if (vipType == null) {
			showToast("请您选择其中一项进行支付.");
			return;
		}

		// Shown here and dismissed by MSG_PAY_STOP_GET_PAY_INFO once the order request returns,
		// which happens before the payment UI appears.
		onPayStartGetPayInfo();

		ThreadUtil.runOnMulti(() -> {
			DataResponse<PayData> paydata = HttpManager.pay(vipType.getProductSku(), phone, PayEnum.ALIPAY, getPaydesc());

			onPayStopGetPayInfo();

			if (!paydata.isOk()) {
				postUIMessage(MSG_PAY_FAILED, 0, 0, paydata.getMessage());
			} else {
				String payorderno = paydata.getData().getPayorderno();
				PayTask alipay = new PayTask(this);
				// payV2 blocks until the payment UI returns, so it has to stay on this background
				// thread.
				Map<String, String> result = alipay.payV2(paydata.getData().getPayorder(), true);
				PayResult payResult = new PayResult(result);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// getAndSet returns the old value. Only a call that finds redirecting false
					// posts the message, and later calls skip it while the flag stays true.
					if (!redirecting.getAndSet(true)) {
						Bundle data = new Bundle();
						data.putString("name", vipType.getName());
						data.putFloat("price", vipType.getCurrentprice());
						data.putString("payorderno", payorderno);
						postUIMessage(MSG_GO_PAY_STATE_ACTIVITY, data);
					}
				} else {
					// 判断resultStatus 为非9000则代表可能支付失败
					// 6001 用户中途取消
					// 6002 网络连接出错
					if (TextUtils.equals(resultStatus, "6001")) {
						onPayError("", "用户取消");
					} else if (TextUtils.equals(resultStatus, "6002")) {
						onPayError("", "网络错误");
					} else {
						// Any status other than the two handled above is still treated as a
						// finished order, so the status screen can check it by payorderno.
						if (!redirecting.getAndSet(true)) {
							Bundle data = new Bundle();
							data.putString("name", vipType.getName());
							data.putFloat("price", vipType.getCurrentprice());
							data.putString("payorderno", payorderno);
							postUIMessage(MSG_GO_PAY_STATE_ACTIVITY, data);
						}
					}
				}
			}
		});
	}

	public void onPayStartGetPayInfo() {
		showPgDialog("", getResources().getString(R.string.tip_getting_order_info));
	}

	public void onPayStopGetPayInfo() {
		postUIMessage(MSG_PAY_STOP_GET_PAY_INFO);
	}

	/**
	 * The toast message is posted right away. The VIP info is refreshed on another thread after a
	 * one-second pause.
	 */
	public void onPayError(String resultCode, String resultMsg) {
		ThreadUtil.runOnMulti(() -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			getvipInfo();
		});
		postUIMessage(MSG_LOCAL_PAY_ERROR, 0, 0, resultMsg);
	}

	/**
	 * Makes a blocking network call on the caller's thread, so it is only called from a background
	 * thread here. On a failed response the cached VIP info is left unchanged.
	 */
	public void getvipInfo() {
		DataResponse<VipInfoData> responseBean = HttpManager.getvipInfo();
		if (!responseBean.isOk()) {
			return;
		}
		CacheUtil.setVipInfo(responseBean.getData());
	}

	/**
	 * Records which of two package names are installed. Example: with only the first present, the
	 * result is "有 支付宝；无 微信。".
	 */
	private String getPaydesc() {
		StringBuffer buffer = new StringBuffer();
		//检测支付宝是否存在
		if (PublicUtil.checkApkExist("com.eg.android.AlipayGphone")) {
			buffer.append("有 支付宝；");
		} else {
			buffer.append("无 支付宝；");
		}
		//检测微信是否存在
		if (PublicUtil.checkApkExist("com.tencent.mm")) {
			buffer.append("有 微信。");
		} else {
			buffer.append("无 微信。");
		}
		return buffer.toString();
	}

}
