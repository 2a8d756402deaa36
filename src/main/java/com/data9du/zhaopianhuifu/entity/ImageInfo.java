/*
 * Holds one found image's file path, fixed at construction, and a selection flag that taps and
 * select-all change.
 */
package com.data9du.zhaopianhuifu.entity;

/**
 * One found image and whether it is selected.
 */
public class ImageInfo {
    private final String path;
    /**
     * Volatile, so a flag set on one thread is seen by the next thread that reads it.
     */
    private volatile boolean select;

    public ImageInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
