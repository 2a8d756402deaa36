package com.data9du.zhaopianhuifu.itf;

import android.support.v7.app.AppCompatActivity;

import com.data9du.zhaopianhuifu.entity.ImageInfo;

/**
 * The screen behind ImageRecoverAdapter: hears taps and long presses on images.
 */
public interface AdapterDelegate {
    AppCompatActivity activity();

    /** After a tap flipped the image's selection. */
    void showSelectPhotoCount(ImageInfo info, int position);

    /**
     * Receives the adapter position; the adapter leaves the selection unchanged on a long press.
     */
    void onItemLongClick(ImageInfo info, int position);
}
