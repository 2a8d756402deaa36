package com.data9du.zhaopianhuifu.util;

import com.pribevel.wechatrestore.http.HttpManager;
import com.pribevel.wechatrestore.http.response.DataResponse;
import com.pribevel.wechatrestore.http.response.LoginData;
import com.pribevel.wechatrestore.utils.CacheUtil;

/**
 * Signs in with the server and caches the login data.
 */
public class LoginUtil {

    /**
     * Blocking; call it off the main thread.
     *
     * @return whether the sign-in worked
     */
    public static boolean login() {
        DataResponse<LoginData> response = HttpManager.login(CacheUtil.getDeviceId());
        // An ok response without data counts as failure, and the cached login data then stays as
        // it was.
        if (response.isOk() && response.getData() != null) {
            CacheUtil.setLoginData(response.getData());
            return true;
        }
        return false;
    }
}
