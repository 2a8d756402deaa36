/*
 * Returns the absolute path of the primary external storage root that Environment reports.
 */
package com.pribevel.wechatrestore.utils;

import android.os.Environment;

/**
 * Storage paths.
 */
public class EnvironmentUtil {

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
