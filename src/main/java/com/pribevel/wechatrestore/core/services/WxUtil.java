package com.pribevel.wechatrestore.core.services;

import com.pribevel.wechatrestore.utils.EnvironmentUtil;

import java.io.File;

/**
 * The messenger's folders on storage.
 */
public class WxUtil {

    /** The messenger's data folder, where its voice cache is. */
    public static String getWxCacheDir() {
        // Only builds the path; the folder is neither checked nor created.
        return EnvironmentUtil.getSDPath() + File.separator + "tencent" + File.separator + "MicroMsg";
    }
}
