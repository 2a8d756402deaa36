package com.pribevel.wechatrestore.utils;

import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.WxRApplication;

/**
 * App facts.
 */
public class PublicUtil {

    public static String getAppName() {
        return WxRApplication.getContext().getString(R.string.app_name);
    }
}
