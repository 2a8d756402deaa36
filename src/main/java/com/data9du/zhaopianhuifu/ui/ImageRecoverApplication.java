/*
 * Starts Fresco, holds the one AppExecutors whose single disk thread the view models share, and
 * keeps the scan filters (jpg, png, minimum size) in private SharedPreferences behind static
 * getters and setters. The static instance is set in onCreate and every filter accessor goes
 * through it, so they may only be called once the application has been created. getKefuQQ answers
 * from the cached login data, with no network call.
 */
package com.data9du.zhaopianhuifu.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.data9du.zhaopianhuifu.AppExecutors;
import com.data9du.zhaopianhuifu.itf.Handler;
import com.data9du.zhaopianhuifu.itf.MessageContent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.pribevel.wechatrestore.http.response.LoginData;
import com.pribevel.wechatrestore.utils.CacheUtil;

/**
 * The photo-recovery part of the Application: executors, Fresco, and the image filters kept in
 * SharedPreferences.
 */
public class ImageRecoverApplication extends Application {
    private static final String PREFS = "image_filter";
    /**
     * Set in onCreate; prefs() dereferences it, so a filter call made before then throws a
     * NullPointerException.
     */
    private static ImageRecoverApplication instance;
    private final AppExecutors appExecutors = new AppExecutors();

    public static ImageRecoverApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SoLoader (under Fresco) needs this folder; a host without native libraries may leave it unset
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir + "/lib";
        }
        // Downsampling lets the thumbnails' resize options cut the decoded size; native code is
        // turned off, which fits the case where no native libraries are present.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }

    public AppExecutors appExecutors() {
        return appExecutors;
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean filterJpg() {
        // Both type filters default to on, so a fresh install scans jpg, jpeg and png files.
        return prefs().getBoolean("jpg", true);
    }

    public static void setFilterJpg(boolean jpg) {
        // apply() writes to disk in the background, but the getters see the new value at once.
        prefs().edit().putBoolean("jpg", jpg).apply();
    }

    public static boolean filterPng() {
        return prefs().getBoolean("png", true);
    }

    public static void setFilterPng(boolean png) {
        prefs().edit().putBoolean("png", png).apply();
    }

    /** The minimum size of an image, in bytes. */
    public static long filterLen() {
        // The default of 10240 bytes is 10 KiB, so smaller files are left out of the scan.
        return prefs().getLong("len", 10240);
    }

    public static void setFilterLen(long len) {
        prefs().edit().putLong("len", len).apply();
    }

    /** The customer-service QQ of the cached login data. */
    public static void getKefuQQ(Handler<MessageContent<String>> handler) {
        // The handler is called at once on the caller's thread, exactly once, with either the
        // error or the QQ.
        LoginData loginData = CacheUtil.getLoginData();
        if (loginData == null) {
            handler.handle(MessageContent.error("no customer-service QQ before sign-in"));
        } else {
            handler.handle(MessageContent.success(loginData.getKefuqq()));
        }
    }
}
