package com.pribevel.wechatrestore.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work.
 */
public class ThreadUtil {
    /**
     * One shared cached pool runs each task on an idle thread or on a new one, with no cap on the
     * thread count.
     */
    private static final ExecutorService MULTI = Executors.newCachedThreadPool();

    public static void runOnMulti(Runnable runnable) {
        MULTI.execute(runnable);
    }
}
