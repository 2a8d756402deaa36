/*
 * Looks up one system backup package's version through PackageManager, returning null when it
 * isn't installed. It can also open the system uninstall screen for any package name.
 */
package com.pribevel.wechatrestore.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pribevel.wechatrestore.ui.WxRApplication;

/**
 * The phone's system apps.
 */
public class PhoneSystemUtil {
    /**
     * This is the package name looked up by getHuaweiBackupAppInfo.
     */
    private static final String HUAWEI_BACKUP = "com.huawei.KoBackup";

    public static class AppInfo {
        public final int versionCode;

        AppInfo(int versionCode) {
            this.versionCode = versionCode;
        }
    }

    /** The installed system backup tool, or null. */
    public static AppInfo getHuaweiBackupAppInfo() {
        try {
            // Flags 0 ask for basic package info, and versionCode is read as the platform's int
            // code.
            PackageInfo info = WxRApplication.getContext().getPackageManager().getPackageInfo(HUAWEI_BACKUP, 0);
            return new AppInfo(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is how the not-installed case shows up.
            return null;
        }
    }

    /** Opens the system's uninstall screen for the package. */
    public static void deleteOtherApp(String packageName) {
        Context context = WxRApplication.getContext();
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // The application context isn't an activity, so NEW_TASK is needed to start from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
