package com.pribevel.wechatrestore.ui3.activitys.features;

import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.utils.CacheUtil;

/**
 * The 微信视频 / 全部视频 features: the videos in the messenger's folder or on all storage.
 */
public class UI3VideoListActivity extends UI3FileListActivity {

    public UI3VideoListActivity() {
        // Same base as the image list; only the title, product type, extensions, recover right and
        // folder differ.
        super("视频", ProductTypeEnum.TYPE_VIDEO_RECOVER, ".mp4", ".3gp", ".mov");
    }

    @Override
    protected boolean canRecover() {
        return CacheUtil.canRecoverVideo();
    }

    @Override
    protected String getRecoveredDir() {
        return PathUtil.getRecoveredVideoDir();
    }
}
