/*
 * Measures and empties the app's external cache directory by walking its file tree recursively.
 * sizeOf adds up file lengths for getCacheSize, and formatSize turns the total into text.
 * cleanExternalCache deletes each child of the directory depth first through delete.
 */
package com.welnovo.dlmsite.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and cleaning of the app's external cache directory (settings screen).
 */
public class DataCleanManager {

    /**
     * Total size of the files under file, e.g. "0B", "12.50KB", "3.20MB".
     */
    public static String getCacheSize(File file) {
        return formatSize(sizeOf(file));
    }

    /**
     * Deletes everything inside the external cache directory (the directory itself stays).
     */
    public static void cleanExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir can return null when shared storage is unavailable, and listFiles
        // returns null on an I/O error; either way nothing is deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because File.delete fails on a non-empty directory; its result is not
        // checked, so a file that cannot be removed stays.
        file.delete();
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // For example, 1536 gives 1.50KB, and 5242880 is divided twice to give 5.00MB; the loop
        // stops at TB, so larger sizes show as thousands of TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
