package com.pribevel.wechatrestore.utils;

import com.pribevel.wechatrestore.http.response.LoginData;

/**
 * The signed-in user.
 */
public class UserUtil {

    /** The user's ID, or "" before a sign-in has worked. */
    public static String getUsername() {
        LoginData loginData = CacheUtil.getLoginData();
        // An empty string rather than null, so callers can use it without a null check.
        return loginData == null ? "" : loginData.getUserid();
    }
}
