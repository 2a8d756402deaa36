package com.pribevel.wechatrestore.ui;

import android.content.Context;

import com.data9du.zhaopianhuifu.ui.ImageRecoverApplication;
import com.data9du.zhaopianhuifu.util.LoginUtil;
import com.pribevel.wechatrestore.utils.ThreadUtil;

/**
 * The app's Application: keeps the context for the helpers and signs in on a background thread at
 * start.
 */
public class WxRApplication extends ImageRecoverApplication {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the login starts, so getContext is not null from here on.
        context = this;
        // The login runs off the main thread; start-up does not wait for it.
        ThreadUtil.runOnMulti(LoginUtil::login);
    }
}
