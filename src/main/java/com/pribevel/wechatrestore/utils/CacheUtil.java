/*
 * Keeps the device ID, the login data and the VIP info in one private preferences file, storing
 * the two server objects as Gson JSON. Every getter reads and parses again, so a setter's change
 * shows on the next call. All the can* checks go through getVipInfo, which falls back to a default
 * VipInfoData when nothing is stored.
 */
package com.pribevel.wechatrestore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pribevel.wechatrestore.http.response.LoginData;
import com.pribevel.wechatrestore.http.response.VipInfoData;
import com.pribevel.wechatrestore.ui.WxRApplication;

import java.util.UUID;

/**
 * Caches the server's answers (login data, VIP info) in SharedPreferences; the rights checks read
 * only them.
 */
public class CacheUtil {
    private static final String PREFS = "cache";
    private static final String KEY_DEVICE_ID = "deviceid";
    private static final String KEY_LOGIN_DATA = "logindata";
    private static final String KEY_VIP_INFO = "vipinfo";
    /**
     * One Gson instance serves every read and write.
     */
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        // The application context is used, so these calls don't depend on any screen being alive.
        return WxRApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** This install's ID, made on first use, that the sign-in sends. */
    public static synchronized String getDeviceId() {
        // This is synchronized so two first calls can't each make a different UUID.
        String id = prefs().getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk later but updates the in-memory value at once, so the next read
            // already returns this ID.
            prefs().edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static void setLoginData(LoginData loginData) {
        prefs().edit().putString(KEY_LOGIN_DATA, GSON.toJson(loginData)).apply();
    }

    /** null until a sign-in has worked. */
    public static LoginData getLoginData() {
        // Gson returns null for a null string, and that is where the null before sign-in comes
        // from.
        return GSON.fromJson(prefs().getString(KEY_LOGIN_DATA, null), LoginData.class);
    }

    public static void setVipInfo(VipInfoData vipInfo) {
        prefs().edit().putString(KEY_VIP_INFO, GSON.toJson(vipInfo)).apply();
    }

    private static VipInfoData getVipInfo() {
        VipInfoData vipInfo = GSON.fromJson(prefs().getString(KEY_VIP_INFO, null), VipInfoData.class);
        // A default object is used when nothing is cached, so getVipInfo never returns null and
        // the can* methods read the default object's flags.
        return vipInfo == null ? new VipInfoData() : vipInfo;
    }

    /** Within the free time that the sign-in granted. */
    public static boolean isFreeTime() {
        LoginData loginData = getLoginData();
        // The stored end is compared directly with System.currentTimeMillis, so it is taken as
        // epoch milliseconds and the device clock decides. Without login data the answer is false.
        return loginData != null && System.currentTimeMillis() < loginData.getFreetimeend();
    }

    public static boolean canRecoverImage() {
        // Each can* method reads one flag from the cached VIP info and makes no request of its
        // own.
        return getVipInfo().isImagerecover();
    }

    public static boolean canRecoverVideo() {
        return getVipInfo().isVideorecover();
    }

    public static boolean canRecoverVoice() {
        return getVipInfo().isVoicerecover();
    }

    public static boolean canRecoverFile() {
        return getVipInfo().isFilerecover();
    }

    public static boolean canViewChat() {
        return getVipInfo().isViewchat();
    }

    public static boolean canExportChat() {
        return getVipInfo().isExportchat();
    }
}
