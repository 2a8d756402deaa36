/*
 * Static helpers that start the app's activities, passing string-keyed extras, and show one dialog
 * that leads to the voice pay screen.
 */
package com.pribevel.wechatrestore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.pribevel.wechatrestore.common.OrderStatusActivity;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui3.activitys.settings.UI3BuyVipActivity;
import com.pribevel.wechatrestore.ui4.activitys.features.UI4RecoveredVoiceActivity;
import com.pribevel.wechatrestore.ui4.activitys.zhaopian.UI4RecoveredImageActivity;
import com.pribevel.wechatrestore.ui4.activitys.settings.UI4PayActivity;

/**
 * Opens the app's screens.
 */
public class NavigateUtil {

    public static void goOrderStatusActivity(Context context, String name, float price, String payorderno) {
        Intent intent = new Intent(context, OrderStatusActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("price", price);
        intent.putExtra("payorderno", payorderno);
        // NEW_TASK lets this run from a context that isn't an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goUI4PayActivity(Context context, ProductTypeEnum type) {
        Intent intent = new Intent(context, UI4PayActivity.class);
        // Only the product type's number travels, under the "producttypeno" key.
        intent.putExtra("producttypeno", type.getTypeno());
        context.startActivity(intent);
    }

    /** Offers the voice service when the free plays of a file are used up. */
    public static void showBuyVoiceVipTip(Context context) {
        // The dialog needs an activity context to show. Its positive button opens the pay screen
        // for the voice product type.
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("免费试听次数已用完，开通语音恢复服务后可无限播放和恢复语音。")
                .setPositiveButton("去开通", (dlg, w) -> goUI4PayActivity(context, ProductTypeEnum.TYPE_VOICE_RECOVER))
                .setNegativeButton("取消", (dlg, w) -> dlg.dismiss())
                .show();
    }

    public static void goUI4RecoveredVoiceActivity(Activity activity) {
        // An Activity is required here, so no NEW_TASK flag is needed.
        activity.startActivity(new Intent(activity, UI4RecoveredVoiceActivity.class));
    }

    public static void goUI4RecoveredImageActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UI4RecoveredImageActivity.class));
    }

    public static void goBuyVipActivity(Context context) {
        context.startActivity(new Intent(context, UI3BuyVipActivity.class));
    }
}
