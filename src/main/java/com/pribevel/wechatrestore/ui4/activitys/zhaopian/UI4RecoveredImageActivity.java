/*
 * Fills a named UnqliteArray store with the files of the recovered-images folder and shows them in
 * a three-column grid with ImageRecoverAdapter. The activity also acts as that adapter's
 * AdapterDelegate. The tap path and the long-press path both open RecoverYulanActivity with the
 * item position and the store name, so the preview reads the same store this screen filled.
 */
package com.pribevel.wechatrestore.ui4.activitys.zhaopian;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.data9du.zhaopianhuifu.entity.ImageInfo;
import com.data9du.zhaopianhuifu.itf.AdapterDelegate;
import com.data9du.zhaopianhuifu.ui.activity.RecoverYulanActivity;
import com.data9du.zhaopianhuifu.ui.adapter.ImageRecoverAdapter;
import com.data9du.zhaopianhuifu.ui.adapter.RecyclerViewNoBugGridLayoutManager;
import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.ui.BaseActivity;
import com.pribevel.wechatrestore.ui.R;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;

/**
 * The images restored into the recovered-images folder; a tap or a long press previews one.
 */
public class UI4RecoveredImageActivity extends BaseActivity implements AdapterDelegate {
    /**
     * The same name is used to fill the store and is sent to the preview. The position passed
     * there indexes this store.
     */
    private static final String STORE = "recoveredimages";

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("已恢复的照片").setToolbarLeftIcon(R.drawable.ic_ui4_gray_back);
        UnqliteArray images = new UnqliteArray(STORE);
        // The store is emptied before refilling, so each visit shows only the folder's present
        // files, without leftovers or repeats.
        images.clear();
        File[] recovered = new File(PathUtil.getRecoveredImageDir()).listFiles();
        // listFiles gives null for a missing or unreadable folder, which leaves the grid empty.
        if (recovered != null) {
            for (File f : recovered) {
                images.add(new ImageInfo(f.getAbsolutePath()));
            }
        }
        ImageRecoverAdapter adapter = new ImageRecoverAdapter(this, images);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The grid is three columns wide.
        recyclerView.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // The refresh is called after the adapter is attached, once the store is already full.
        adapter.notifyChanged();
    }

    @Override
    public AppCompatActivity activity() {
        return this;
    }

    @Override
    public void showSelectPhotoCount(ImageInfo info, int position) {
        // The item's select flag is cleared, so a tap never leaves the photo marked. The tap then
        // takes the same preview path as a long press.
        info.setSelect(false);
        onItemLongClick(info, position);
    }

    @Override
    public void onItemLongClick(ImageInfo info, int position) {
        // The position refers to the order in which initView added the files to the store.
        startActivity(new Intent(this, RecoverYulanActivity.class)
                .putExtra("EXTRA_IMAGEINFO_POINT", position).putExtra(RecoverYulanActivity.EXTRA_STORE, STORE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recovered_list;
    }
}
