package com.pribevel.wechatrestore.core.services.commonfinder;

import android.os.Handler;
import android.os.Looper;

import com.pribevel.wechatrestore.utils.ThreadUtil;
import com.xsl.unqlite.UnqliteArray;

import java.io.File;

/**
 * Searches a folder tree in the background for the files that accept() takes; found files are
 * ExtFile, and the listener hears of them on the main thread.
 */
public abstract class FileFinder {
    private final UnqliteArray files;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;
    private FileFindListener fileFindListener;

    public interface FileFindListener {
        void onFileFind(File file, int totalCount, UnqliteArray list);

        void onFindComplete(UnqliteArray all);
    }

    protected FileFinder(String name) {
        files = new UnqliteArray(name);
        files.clear(); // the store keeps an earlier search's files under the same name
    }

    protected abstract File getRootDir();

    protected abstract boolean accept(File file);

    public void setFileFindListener(FileFindListener fileFindListener) {
        this.fileFindListener = fileFindListener;
    }

    /**
     * With no listener set, every event is dropped, including the completion.
     */
    public void startFind() {
        ThreadUtil.runOnMulti(() -> {
            search(getRootDir());
            post(() -> fileFindListener.onFindComplete(files));
        });
    }

    /** Stops the search; the listener hears nothing more. */
    public void destroy() {
        destroyed = true;
        // Drops events already posted but not yet run; post also checks destroyed for any that
        // arrive later.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void search(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Checked for every entry, so the walk stops soon after destroy.
            if (destroyed) {
                return;
            }
            if (child.isDirectory()) {
                search(child);
            } else if (accept(child)) {
                ExtFile file = new ExtFile(child.getAbsolutePath());
                files.add(file);
                // The count is captured now, so each event reports the size at its own find even
                // if more files are added before it runs.
                int count = files.size();
                post(() -> fileFindListener.onFileFind(file, count, files));
            }
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(() -> {
            if (!destroyed && fileFindListener != null) {
                runnable.run();
            }
        });
    }
}
