/*
 * Sets up the shared file-list screen for images by passing the superclass a title, the image
 * product type and four extensions. Its two hooks supply the rest: the rights check reads the
 * cached VIP info, and the output folder is the recovered-image folder.
 */
package com.pribevel.wechatrestore.ui3.activitys.features;

import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.utils.CacheUtil;

/**
 * The 微信图片 feature: the images in the messenger's folder.
 */
public class UI3ImageListActivity extends UI3FileListActivity {

    public UI3ImageListActivity() {
        // The extensions are listed with their leading dots, and the jpg and jpeg spellings are
        // both given.
        super("图片", ProductTypeEnum.TYPE_IMAGE_RECOVER, ".jpg", ".jpeg", ".png", ".gif");
    }

    @Override
    protected boolean canRecover() {
        // This reads the flag cached from the last server answer and makes no request of its own.
        return CacheUtil.canRecoverImage();
    }

    @Override
    protected String getRecoveredDir() {
        return PathUtil.getRecoveredImageDir();
    }
}
