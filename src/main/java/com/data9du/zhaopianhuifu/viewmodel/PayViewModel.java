/*
 * Copies selected images into the recovered-images folder on the shared single disk thread, then
 * posts a PayEntry and shows a toast on the activity's UI thread. Separately, it refreshes the
 * cached VIP info from the server on the same thread.
 */
package com.data9du.zhaopianhuifu.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.widget.Toast;

import com.data9du.zhaopianhuifu.entity.ImageInfo;
import com.data9du.zhaopianhuifu.entity.PayEntry;
import com.data9du.zhaopianhuifu.ui.ImageRecoverApplication;
import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.http.HttpManager;
import com.pribevel.wechatrestore.http.response.DataResponse;
import com.pribevel.wechatrestore.http.response.VipInfoData;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.FileUtil;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;

/**
 * Recovery of the selected images once paid for, and the VIP refresh on return from paying.
 */
public class PayViewModel extends ViewModel {
    private final ImageRecoverApplication application;
    private final MutableLiveData<PayEntry> payEntryLiveData = new MutableLiveData<>();

    /**
     * Package-private, so instances come from PayViewModelFactory.
     */
    PayViewModel(Application application) {
        this.application = (ImageRecoverApplication) application;
    }

    public LiveData<PayEntry> getPayEntryLiveData() {
        return payEntryLiveData;
    }

    /** Copies the selected images into the recovered-images folder, then posts a successful PayEntry. */
    public void recoverPay(Context context, UnqliteArray imageInfos, int[] selection) {
        // Same single disk thread as the scan, so a recovery queued during a scan waits until the
        // walk ends or stops.
        application.appExecutors().diskIO().execute(() -> {
            // This call also creates the folder if it is missing.
            String dir = PathUtil.getRecoveredImageDir();
            // Each entry of selection is a position in imageInfos, as selectIndexArray returns.
            for (int index : selection) {
                File image = new File(((ImageInfo) imageInfos.get(index)).getPath());
                // The millisecond prefix, as in "<millis>_IMG_1.jpg", keeps copies of same-named
                // images from different folders apart.
                FileUtil.copyFile(image.getAbsolutePath(), dir + File.separator + System.currentTimeMillis() + "_" + image.getName());
            }
            // Posted once every copy call has returned, without looking at their results.
            payEntryLiveData.postValue(new PayEntry(true));
            ((Activity) context).runOnUiThread(() ->
                    Toast.makeText(context, "恢复成功，已保存到 " + dir, Toast.LENGTH_SHORT).show());
        });
    }

    /** A payment may have been made: refreshes the cached VIP info from the server. */
    public void checkPayAndRecovery(Activity activity) {
        application.appExecutors().diskIO().execute(() -> {
            // A blocking network call, made here to keep it off the main thread.
            DataResponse<VipInfoData> response = HttpManager.getvipInfo();
            // On failure the cached VIP info is left as it was.
            if (response.isOk()) {
                CacheUtil.setVipInfo(response.getData());
            }
        });
    }

    public static class PayViewModelFactory implements ViewModelProvider.Factory {
        private final Application application;

        public PayViewModelFactory(Application application) {
            this.application = application;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new PayViewModel(application);
        }
    }
}
