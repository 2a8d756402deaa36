/*
 * Opens the image list by store name and shows, in a Fresco view, the file at the position passed
 * in the intent, closing at once when that position isn't in the list.
 */
package com.data9du.zhaopianhuifu.ui.activity;

import android.net.Uri;

import com.data9du.zhaopianhuifu.entity.ImageInfo;
import com.data9du.zhaopianhuifu.viewmodel.ImageScanViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;

/**
 * The full-size preview of the image at EXTRA_IMAGEINFO_POINT of a list store (by default the
 * photo scan's, EXTRA_STORE names another).
 */
public class RecoverYulanActivity extends BaseActivity {
    public static final String EXTRA_STORE = "EXTRA_STORE";

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("预览").setToolbarLeftIcon(R.drawable.ic_ui4_gray_back);
        String store = getIntent().getStringExtra(EXTRA_STORE);
        // With no store extra, this opens the store the photo scan fills.
        UnqliteArray images = new UnqliteArray(store == null ? ImageScanViewModel.STORE_NAME : store);
        // A missing extra yields -1, which the range check below rejects.
        int position = getIntent().getIntExtra("EXTRA_IMAGEINFO_POINT", -1);
        if (position < 0 || position >= images.size()) {
            // The return keeps images.get from running with a bad position once finish() has been
            // called.
            finish();
            return;
        }
        ((SimpleDraweeView) findViewById(R.id.iv_preview)).setImageURI(
                Uri.fromFile(new File(((ImageInfo) images.get(position)).getPath())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recover_yulan;
    }
}
