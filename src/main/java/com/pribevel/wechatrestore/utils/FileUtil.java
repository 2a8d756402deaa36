/*
 * Formats byte counts for display and copies a file with java.nio, turning any IOException into a
 * false result.
 */
package com.pribevel.wechatrestore.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

/**
 * File helpers.
 */
public class FileUtil {

    /** e.g. "512B", "1.50KB", "2.00MB". */
    public static String formatFileSize(long size) {
        // Thresholds are in bytes: 1048576 and above is shown in MB, and 1024 up to that in KB.
        // For example, 1536 gives "1.50KB". Locale.US keeps the decimal separator a dot.
        if (size >= 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1048576.0);
        } else if (size >= 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return size + "B";
    }

    /** @return whether the copy worked */
    public static boolean copyFile(String from, String to) {
        try {
            // An existing target is overwritten. A missing source or target folder ends in the
            // IOException branch and returns false.
            Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
