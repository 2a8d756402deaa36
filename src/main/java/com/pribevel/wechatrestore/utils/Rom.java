/*
 * Reads a system property by reflection on the hidden android.os.SystemProperties class. isEmui
 * reports whether the named build property is non-empty.
 */
package com.pribevel.wechatrestore.utils;

import android.text.TextUtils;

/**
 * The phone's ROM, from the build properties.
 */
public class Rom {

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    private static String getProp(String name) {
        try {
            // The method is static, so invoke gets null as its target. Any reflection failure
            // gives null, which isEmpty counts as empty.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
