/*
 * Covers the settings, buy, service and pay screens of two UI generations against the server
 * started before each test. Rights are set as cached VIP info before a screen is built. Pay and
 * service screens take the product type number in the producttypeno extra, and payIntent builds
 * that intent. The pay task returns a result status that a test sets before paying, and the @After
 * resets it.
 */
package com.pribevel.wechatrestore.ui3.activitys.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevel.wechatrestore.TestSupport;
import com.pribevel.wechatrestore.common.AssetWebviewActivity;
import com.pribevel.wechatrestore.common.OrderStatusActivity;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.http.response.DataResponse;
import com.pribevel.wechatrestore.http.response.VipInfoData;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.WxRApplication;
import com.pribevel.wechatrestore.ui4.activitys.settings.UI4BuyServiceActivity;
import com.pribevel.wechatrestore.ui4.activitys.settings.UI4BuyVipActivity;
import com.pribevel.wechatrestore.ui4.activitys.settings.UI4PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyAndPayTest {

    @Before
    public void signIn() throws Exception {
        TestSupport.startAndSignIn();
    }

    @After
    public void unpaid() {
        // Resetting after every test keeps a paid status set by one test from carrying into the
        // next.
        PayTask.setResultStatusForTest("6001");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity, int id) {
        return TestSupport.layOut(activity.findViewById(id));
    }

    /**
     * Builds an explicit intent with the type number; a caller may overwrite the extra, as the
     * type 99 case does.
     */
    private static Intent payIntent(Class<?> screen, ProductTypeEnum type) {
        return new Intent(WxRApplication.getContext(), screen).putExtra("producttypeno", type.getTypeno());
    }

    @Test
    public void settingsShowsOpenServicesAndOpensItsScreens() {
        // Without VIP info, the plan line shows a normal user and the user line shows ID: followed
        // by digits.
        Activity settings = Robolectric.setupActivity(UI3SettingsActivity.class);
        assertEquals("普通用户", text(settings, R.id.tv_vip_name));
        assertTrue(text(settings, R.id.tv_username).matches("ID:\\d+"));

        TestSupport.setVipInfo("{imagerecover:true,voicerecover:true}");
        // A fresh screen is built after the rights change, and it lists each open service in
        // brackets.
        settings = Robolectric.setupActivity(UI3SettingsActivity.class);
        assertEquals("会员：[图片恢复服务][语音恢复服务]", text(settings, R.id.tv_vip_name));
        // rows and screens run in parallel; each row click must start the screen at the same
        // index.
        int[] rows = {R.id.rl_buy_vip, R.id.rl_about_us, R.id.rl_shape, R.id.rl_user_agreement};
        Class<?>[] screens = {UI3BuyVipActivity.class, UI3AboutUsActivity.class, UI3ShapeActivity.class, AssetWebviewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void buyVipPreselectsFirstClosedServiceRefusesOpenOneAndConfirmsToPay() {
        TestSupport.setVipInfo("{imagerecover:true}");
        Activity buy = Robolectric.setupActivity(UI3BuyVipActivity.class);
        RecyclerView recyclerView = list(buy, R.id.recyclerView);
        // Row 0 is the already open image service, so the click only shows a toast and keeps the
        // preselection. Confirm then pays for file recovery, the first service not yet open.
        recyclerView.getChildAt(0).performClick();
        assertEquals("您已开通此服务", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.tv_confirm).performClick();
        assertEquals(ProductTypeEnum.TYPE_FILE_RECOVER.getTypeno(),
                shadowOf(buy).getNextStartedActivity().getIntExtra("producttypeno", 0));

        // Row 3 selects voice recovery, which confirm passes on to the pay screen.
        recyclerView.getChildAt(3).performClick();
        buy.findViewById(R.id.tv_confirm).performClick();
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(UI3PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(ProductTypeEnum.TYPE_VOICE_RECOVER.getTypeno(), pay.getIntExtra("producttypeno", 0));
    }

    @Test
    public void ui4BuyVipDropsChatRowsWhereChatRecoveryIsUnsupported() {
        // Without the property override the list has 4 rows; with it the two chat rows are added,
        // making 6.
        assertEquals(4, list(Robolectric.setupActivity(UI4BuyVipActivity.class), R.id.recyclerView).getAdapter().getItemCount());
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_8.0.0");
        assertEquals(6, list(Robolectric.setupActivity(UI4BuyVipActivity.class), R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void ui4BuyVipPreselectsAClosedChatRowOnlyWhileItIsListed() {
        // All four non-chat rights are open. Without the override no closed row is listed, so
        // confirm starts nothing. With the override the chat rows return, and confirm pays for the
        // VIP product.
        TestSupport.setVipInfo("{imagerecover:true,filerecover:true,videorecover:true,voicerecover:true}");
        Activity buy = Robolectric.setupActivity(UI4BuyVipActivity.class);
        buy.findViewById(R.id.tv_confirm).performClick();
        assertNull(shadowOf(buy).getNextStartedActivity());

        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_8.0.0");
        buy = Robolectric.setupActivity(UI4BuyVipActivity.class);
        buy.findViewById(R.id.tv_confirm).performClick();
        assertEquals(ProductTypeEnum.TYPE_VIP.getTypeno(), shadowOf(buy).getNextStartedActivity().getIntExtra("producttypeno", 0));
    }

    @Test
    public void buyServiceShowsFirstProductDescription() throws Exception {
        // The service name appears at setup, while the description line only arrives after
        // background work, hence the wait.
        Activity buy = Robolectric.buildActivity(UI4BuyServiceActivity.class,
                payIntent(UI4BuyServiceActivity.class, ProductTypeEnum.TYPE_VOICE_RECOVER)).setup().get();
        assertEquals("语音恢复服务", text(buy, R.id.tv_service_name));
        TestSupport.waitFor(() -> text(buy, R.id.tv_service_prompt3).equals("一个月内语音恢复服务不限次数"));
    }

    @Test
    public void payListsProductsReSignsInAndRefusesMissingContactOrSelection() throws Exception {
        // With the unmatched type 99 nothing is selected, so paying with a contact filled in only
        // shows a toast asking for a choice.
        Activity empty = Robolectric.buildActivity(UI3PayActivity.class,
                payIntent(UI3PayActivity.class, ProductTypeEnum.TYPE_VIP).putExtra("producttypeno", 99)).setup().get();
        ((EditText) empty.findViewById(R.id.etContactPhone)).setText("13800000000");
        empty.findViewById(R.id.tvbtnPay).performClick();
        assertEquals("请您选择其中一项进行支付.", ShadowToast.getTextOfLatestToast());

        // With an unknown token the screen still loads its prices, which shows it signs in again
        // by itself. The image type lists 2 products and shows 20.0.
        TestSupport.setLoginField("token", "expired");
        Activity pay = Robolectric.buildActivity(UI3PayActivity.class,
                payIntent(UI3PayActivity.class, ProductTypeEnum.TYPE_IMAGE_RECOVER)).setup().get();
        TestSupport.waitFor(() -> text(pay, R.id.tvPrice).equals("￥20.0"));
        assertEquals(2, list(pay, R.id.rvVipList).getAdapter().getItemCount());
        pay.findViewById(R.id.tvbtnPay).performClick();
        assertEquals("请填写联系方式。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payShowsErrorWhenCancelledAndOrderStatusWhenPaid() throws Exception {
        Activity pay = Robolectric.buildActivity(UI3PayActivity.class,
                payIntent(UI3PayActivity.class, ProductTypeEnum.TYPE_VIDEO_RECOVER)).setup().get();
        TestSupport.waitFor(() -> text(pay, R.id.tvPrice).equals("￥22.0"));
        ((EditText) pay.findViewById(R.id.etContactPhone)).setText("13800000000");
        pay.findViewById(R.id.tvbtnPay).performClick();
        // With the status left by the @After, paying ends in the cancel toast.
        TestSupport.waitFor(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(1500); // the screen refreshes the VIP info 1 s after a cancel: let it land here

        // With the paid status, the next pay finishes the screen and starts the order status
        // screen.
        PayTask.setResultStatusForTest("9000");
        Activity ui4Pay = Robolectric.buildActivity(UI4PayActivity.class,
                payIntent(UI4PayActivity.class, ProductTypeEnum.TYPE_VIDEO_RECOVER)).setup().get();
        TestSupport.waitFor(() -> text(ui4Pay, R.id.tvPrice).equals("￥22.0"));
        ((EditText) ui4Pay.findViewById(R.id.etContactPhone)).setText("13800000000");
        ui4Pay.findViewById(R.id.tvbtnPay).performClick();
        TestSupport.waitFor(ui4Pay::isFinishing);
        // That start is recorded on the application's shadow rather than the pay screen's.
        Intent status = shadowOf((android.app.Application) WxRApplication.getContext()).getNextStartedActivity();
        assertEquals(OrderStatusActivity.class.getName(), status.getComponent().getClassName());
        OrderStatusActivity order = Robolectric.buildActivity(OrderStatusActivity.class, status).setup().get();
        // The order number starts with P. The result first reads as unconfirmed, because no new
        // right has appeared yet.
        assertTrue(text(order, R.id.tv_order_no).startsWith("订单号：P"));
        TestSupport.waitFor(() -> text(order, R.id.tv_order_result).startsWith("未确认到支付"));

        // a service open before the order does not confirm it; one that the refresh opens does
        TestSupport.setVipInfo("{videorecover:true}");
        // Messages are fed straight to processUIMessage. The cached info is first given the same
        // rights as the first answer, so that answer adds nothing. The second adds image recovery,
        // and only that service is named as opened.
        order.processUIMessage(vipInfoMessage("{videorecover:true}"));
        assertTrue(text(order, R.id.tv_order_result).startsWith("未确认到支付"));
        order.processUIMessage(vipInfoMessage("{videorecover:true,imagerecover:true}"));
        assertEquals("支付成功，已开通：[图片恢复服务]", text(order, R.id.tv_order_result));
    }

    /** The order status screen's message of a VIP info answer (what its background fetch posts). */
    private static Message vipInfoMessage(String vipInfo) {
        // Wraps the VIP JSON in a response with code '0' and parses it into
        // DataResponse<VipInfoData> with what set to 1. The null handler means the message only
        // carries the answer to processUIMessage.
        return Message.obtain(null, 1, new Gson().fromJson("{code:'0',data:" + vipInfo + "}",
                TypeToken.getParameterized(DataResponse.class, VipInfoData.class).getType()));
    }

    @Test
    public void payClosesOnUnknownType() {
        // With no producttypeno extra, the pay screen finishes during setup.
        assertTrue(Robolectric.setupActivity(UI3PayActivity.class).isFinishing());
    }
}
