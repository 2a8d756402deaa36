package com.pribevel.wechatrestore.utils;

import android.content.Context;
import android.content.Intent;

import com.pribevel.wechatrestore.common.OrderStatusActivity;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goUI4PayActivity(Context context, ProductTypeEnum type) {
        Intent intent = new Intent(context, UI4PayActivity.class);
        intent.putExtra("producttypeno", type.getTypeno());
        context.startActivity(intent);
    }
}
