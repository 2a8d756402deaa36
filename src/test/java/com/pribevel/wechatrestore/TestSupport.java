package com.pribevel.wechatrestore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.data9du.zhaopianhuifu.util.LoginUtil;
import com.google.gson.Gson;
import com.pribevel.wechatrestore.http.response.LoginData;
import com.pribevel.wechatrestore.http.response.VipInfoData;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.WxRApplication;
import com.pribevel.wechatrestore.utils.CacheUtil;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** What the tests share: the server stand-in, sign-in, waiting on background work. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server stand-in and signs in as the Application does. */
    public static void startAndSignIn() throws Exception {
        AppServer.start(WxRApplication.getContext().getString(R.string.server_base_url));
        assertTrue(LoginUtil.login());
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** A test's own VIP info, e.g. "{voicerecover:true}". */
    public static void setVipInfo(String json) {
        CacheUtil.setVipInfo(new Gson().fromJson(json, VipInfoData.class));
    }

    /** Login data with a token the server doesn't know, so it answers "1000". */
    public static void expireToken() {
        LoginData data = CacheUtil.getLoginData();
        String json = new Gson().toJson(data).replace(data.getToken(), "expired");
        CacheUtil.setLoginData(new Gson().fromJson(json, LoginData.class));
    }
}
