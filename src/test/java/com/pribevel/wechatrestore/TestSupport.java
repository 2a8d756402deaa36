package com.pribevel.wechatrestore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.data9du.zhaopianhuifu.util.LoginUtil;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
        // The server is started at the base URL read from the app's own resources, so the app's
        // requests reach it.
        AppServer.start(WxRApplication.getContext().getString(R.string.server_base_url));
        // Fails the test here if sign-in does not succeed, before any screen is built.
        assertTrue(LoginUtil.login());
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idle plus a 20 ms sleep give the roughly 10 s named in the error, so
        // changing either number changes that limit. The looper is idled at least once, even when
        // the condition already holds.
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

    /** Changes one field of the cached login data, e.g. a token the server doesn't know. */
    public static void setLoginField(String name, Object value) {
        // Goes through a JSON tree so that any field can be replaced. The value is converted by
        // Gson as well, so a long stays a number.
        JsonObject json = new Gson().toJsonTree(CacheUtil.getLoginData()).getAsJsonObject();
        json.add(name, new Gson().toJsonTree(value));
        CacheUtil.setLoginData(new Gson().fromJson(json, LoginData.class));
    }

    /** Lays a list out so that its rows exist. */
    public static RecyclerView layOut(RecyclerView recyclerView) {
        // A zero spec measures UNSPECIFIED. The fixed 480x4000 layout binds the rows these tests
        // touch, so getChildAt and findViewHolderForAdapterPosition return them.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 4000);
        return recyclerView;
    }
}
