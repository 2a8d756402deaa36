/*
 * Reads the app name from resources and package facts from PackageManager, always through the
 * application context.
 */
package com.pribevel.wechatrestore.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.WxRApplication;

/**
 * App facts.
 */
public class PublicUtil {

    public static String getAppName() {
        return WxRApplication.getContext().getString(R.string.app_name);
    }

    public static int getAppVersionCode() {
        Context context = WxRApplication.getContext();
        try {
            // The app looks up its own package with flags 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, 0 is returned.
            return 0;
        }
    }

    /** Whether the package is installed. */
    public static boolean checkApkExist(String packageName) {
        try {
            // Only the exception signals absence, and the returned info is discarded.
            WxRApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
