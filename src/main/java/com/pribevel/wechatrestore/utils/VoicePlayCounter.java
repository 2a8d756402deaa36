/*
 * A single instance counts plays per voice file path in its own preferences file, keyed by the
 * path string.
 */
package com.pribevel.wechatrestore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribevel.wechatrestore.ui.WxRApplication;

/**
 * How often each voice file has been played, kept in SharedPreferences.
 */
public class VoicePlayCounter {
    private static final VoicePlayCounter INSTANCE = new VoicePlayCounter();

    public static VoicePlayCounter getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return WxRApplication.getContext().getSharedPreferences("voice_play_count", Context.MODE_PRIVATE);
    }

    public int getPlayCount(String path) {
        // A path that has never been played reads 0.
        return prefs().getInt(path, 0);
    }

    public synchronized void increasePlayCount(String path) {
        // This is synchronized so two increments on the shared instance don't read the same old
        // count. apply updates memory at once, so the next read sees the new value.
        prefs().edit().putInt(path, getPlayCount(path) + 1).apply();
    }
}
