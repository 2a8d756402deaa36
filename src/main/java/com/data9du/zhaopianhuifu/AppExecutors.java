package com.data9du.zhaopianhuifu;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's background executors.
 */
public class AppExecutors {
    /**
     * A single thread, so queued jobs run one at a time in the order they were submitted.
     */
    private final Executor diskIO = Executors.newSingleThreadExecutor();

    /** One thread, so disk work runs in order. */
    public Executor diskIO() {
        return diskIO;
    }
}
