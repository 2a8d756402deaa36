/*
 * Builds each folder as wxrestore/<name> under the storage root, creating it on every request, and
 * returns its absolute path.
 */
package com.pribevel.wechatrestore.core.services;

import com.pribevel.wechatrestore.utils.EnvironmentUtil;

import java.io.File;

/**
 * The app's folders on storage, made when asked for.
 */
public class PathUtil {

    private static String dir(String name) {
        // Example: name "recovered_image" gives <sd path>/wxrestore/recovered_image.
        File dir = new File(EnvironmentUtil.getSDPath() + File.separator + "wxrestore" + File.separator + name);
        // mkdirs returns false when the folder already exists, so repeated calls still return the
        // same path.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Converted voice files, reused when played again. */
    public static String getVoiceFileUnzipDir() {
        return dir("voiceunzip");
    }

    public static String getRecoveredVoiceDir() {
        return dir("recovered_voice");
    }

    public static String getRecoveredImageDir() {
        return dir("recovered_image");
    }

    public static String getRecoveredFileDir() {
        return dir("recovered_file");
    }

    public static String getRecoveredVideoDir() {
        return dir("recovered_video");
    }
}
