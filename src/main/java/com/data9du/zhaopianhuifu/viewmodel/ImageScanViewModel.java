/*
 * Walks the storage root recursively on the shared disk thread, adding each file that passes the
 * filters to a named store and posting it through LiveData. Each load takes a generation number; a
 * new load or stopLoad increments it, and the running walk checks it before each entry and stops
 * when it has moved on. Selection is kept in the ImageInfo flags of the same store, which the
 * adapter and the preview open by name.
 */
package com.data9du.zhaopianhuifu.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.data9du.zhaopianhuifu.entity.ImageInfo;
import com.data9du.zhaopianhuifu.entity.ImageScan;
import com.data9du.zhaopianhuifu.ui.ImageRecoverApplication;
import com.pribevel.wechatrestore.utils.EnvironmentUtil;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scans storage for the images that pass the filters, and keeps their selection.
 */
public class ImageScanViewModel extends ViewModel {
    /** The store of the found images; the preview opens it by this name. */
    public static final String STORE_NAME = "imageinfos";
    private final ImageRecoverApplication application;
    /**
     * Opened by name, so this is the same store that the preview activity reads.
     */
    private final UnqliteArray imageInfos = new UnqliteArray(STORE_NAME);
    /**
     * Always holds the same array object; each post only signals that its contents changed.
     */
    private final MutableLiveData<UnqliteArray> imageInfoData = new MutableLiveData<>();
    private final MutableLiveData<ImageScan> imageScanData = new MutableLiveData<>();
    /** Each load gets a new number; a load whose number is no longer current stops. */
    private final AtomicInteger generation = new AtomicInteger();

    /**
     * Package-private, so instances come from ImageInfoFactory.
     */
    ImageScanViewModel(Application application) {
        this.application = (ImageRecoverApplication) application;
        // Clears whatever an earlier view model left under the same store name.
        imageInfos.clear();
        imageInfoData.setValue(imageInfos);
    }

    public LiveData<UnqliteArray> getImageInfoData() {
        return imageInfoData;
    }

    public LiveData<ImageScan> getImageScanData() {
        return imageScanData;
    }

    /** Main thread: START_SCAN at once, then CHANGE as images come and END_SCAN at the end. */
    public void loadImageInfos() {
        // Moving the generation makes any walk still running see a mismatch and stop at its next
        // entry.
        int current = generation.incrementAndGet();
        imageScanData.setValue(new ImageScan(ImageScan.ImageScanState.START_SCAN, -1));
        // Filters are read once here, so changing them mid-scan doesn't affect this load.
        boolean jpg = ImageRecoverApplication.filterJpg();
        boolean png = ImageRecoverApplication.filterPng();
        long len = ImageRecoverApplication.filterLen();
        // The executor has one thread, so this walk starts only after an earlier walk or recovery
        // copy has returned.
        application.appExecutors().diskIO().execute(() -> {
            scan(new File(EnvironmentUtil.getSDPath()), current, jpg, png, len);
            // A stopped or superseded load posts no END_SCAN.
            if (current == generation.get()) {
                imageScanData.postValue(new ImageScan(ImageScan.ImageScanState.END_SCAN, -1));
            }
        });
    }

    private void scan(File dir, int current, boolean jpg, boolean png, long len) {
        // listFiles gives null for a folder that can't be read, which is skipped.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Checked before each entry at every level, so a stop unwinds the whole recursion
            // promptly.
            if (current != generation.get()) {
                return;
            }
            // Lower-casing makes ".JPG" match too.
            String name = child.getName().toLowerCase();
            // Example: with jpg on, png off and len 10240, "b.JPEG" of 20000 bytes is added, while
            // "a.png" and a 5000-byte "c.jpg" are not.
            if (child.isDirectory()) {
                scan(child, current, jpg, png, len);
            } else if (((jpg && (name.endsWith(".jpg") || name.endsWith(".jpeg"))) || (png && name.endsWith(".png")))
                    && child.length() >= len) {
                imageInfos.add(new ImageInfo(child.getAbsolutePath()));
                // postValue from this thread may merge a burst of posts, so observers can see only
                // the last CHANGE of several.
                imageInfoData.postValue(imageInfos);
                // The position is that of the image just added, its index at the end of the list.
                imageScanData.postValue(new ImageScan(ImageScan.ImageScanState.CHANGE, imageInfos.size() - 1));
            }
        }
    }

    public void stopLoad() {
        generation.incrementAndGet();
    }

    /**
     * Observers aren't told; an adapter learns of the shrink through its own notifyChanged.
     */
    public void clearData() {
        imageInfos.clear();
    }

    public void allSelect() {
        setAll(true);
    }

    public void allUnselect() {
        setAll(false);
    }

    private void setAll(boolean select) {
        for (int i = 0; i < imageInfos.size(); i++) {
            ((ImageInfo) imageInfos.get(i)).setSelect(select);
        }
        // postValue lets setAll run on any thread, whereas selectImageInfo's setValue must run on
        // the main thread.
        imageScanData.postValue(new ImageScan(ImageScan.ImageScanState.CHECK, -1));
    }

    public void selectImageInfo(boolean select, int position) {
        ((ImageInfo) imageInfos.get(position)).setSelect(select);
        imageScanData.setValue(new ImageScan(ImageScan.ImageScanState.CLICK, position));
    }

    public int getSelectCount() {
        // Walks the whole list on every call.
        return selectIndexArray().length;
    }

    /** The positions of the selected images. */
    public int[] selectIndexArray() {
        // Example: five images with 1 and 3 selected give [1, 3]; the buffer of five is trimmed to
        // the two found.
        int size = imageInfos.size();
        int[] selected = new int[size];
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (((ImageInfo) imageInfos.get(i)).isSelect()) {
                selected[count++] = i;
            }
        }
        return java.util.Arrays.copyOf(selected, count);
    }

    public void onDestroy() {
        stopLoad();
    }

    public static class ImageInfoFactory implements ViewModelProvider.Factory {
        private final Application application;

        public ImageInfoFactory(Application application) {
            this.application = application;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and always builds an ImageScanViewModel.
            return (T) new ImageScanViewModel(application);
        }
    }
}
