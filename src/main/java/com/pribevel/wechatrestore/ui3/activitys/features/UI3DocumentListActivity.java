package com.pribevel.wechatrestore.ui3.activitys.features;

import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.utils.CacheUtil;

/**
 * The 微信文档 / 全部文档 features: the documents in the messenger's folder or on all storage.
 */
public class UI3DocumentListActivity extends UI3FileListActivity {

    public UI3DocumentListActivity() {
        // Extensions stay lower case with the dot, because the base class compares them with the
        // file's lower-cased extension.
        super("文档", ProductTypeEnum.TYPE_FILE_RECOVER, ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt");
    }

    @Override
    protected boolean canRecover() {
        // Consulted only outside free time.
        return CacheUtil.canRecoverFile();
    }

    @Override
    protected String getRecoveredDir() {
        return PathUtil.getRecoveredFileDir();
    }
}
