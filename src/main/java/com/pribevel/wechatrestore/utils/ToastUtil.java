/*
 * Shows a short toast with the application context, so no activity is needed.
 */
package com.pribevel.wechatrestore.utils;

import android.widget.Toast;

import com.pribevel.wechatrestore.ui.WxRApplication;

/**
 * Toasts; call on the main thread.
 */
public class ToastUtil {

    public static void showToast(String message) {
        Toast.makeText(WxRApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
