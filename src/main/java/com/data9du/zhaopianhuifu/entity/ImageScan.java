package com.data9du.zhaopianhuifu.entity;

/**
 * A step of the image scan and the selection; p is the position a CLICK concerns.
 */
public class ImageScan {
    /**
     * CHANGE carries the index of the image just added and CLICK the tapped position; every other
     * state is built with -1.
     */
    public enum ImageScanState {
        START_SCAN, SCANNING, CHANGE, END_SCAN, CHECK, CLICK
    }

    private final ImageScanState imageScanState;
    private final int p;

    public ImageScan(ImageScanState imageScanState, int p) {
        this.imageScanState = imageScanState;
        this.p = p;
    }

    public ImageScanState getImageScanState() {
        return imageScanState;
    }

    public int getP() {
        return p;
    }

    @Override
    public String toString() {
        return imageScanState + " " + p;
    }
}
