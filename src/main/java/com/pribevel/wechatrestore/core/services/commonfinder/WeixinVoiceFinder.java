/*
 * Keeps VoiceFinder's .amr filter but starts from the directory WxUtil.getWxCacheDir gives instead
 * of the storage root.
 */
package com.pribevel.wechatrestore.core.services.commonfinder;

import com.pribevel.wechatrestore.core.services.WxUtil;

import java.io.File;

/**
 * The voice files in the messenger's cache.
 */
public class WeixinVoiceFinder extends VoiceFinder {

    public WeixinVoiceFinder(String name) {
        super(name);
    }

    @Override
    protected File getRootDir() {
        return new File(WxUtil.getWxCacheDir());
    }
}
