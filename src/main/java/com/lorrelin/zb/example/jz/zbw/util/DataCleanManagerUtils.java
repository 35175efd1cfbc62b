/*
 * Sizes and empties the app's internal and external cache directories by walking them recursively;
 * a null directory, such as a missing external cache, counts as empty.
 */
package com.lorrelin.zb.example.jz.zbw.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

// 缓存大小与清除
public class DataCleanManagerUtils {

    // Internal and external cache, e.g. "1.25MB"; an empty cache gives "0.00MB".
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Divides by 1024 twice, so 524,288 bytes shows as 0.50; Locale.US keeps the separator a
        // dot in any device locale.
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children go first because File.delete fails on a non-empty directory; the cache
                // roots themselves stay, and a failed delete is skipped without notice.
                deleteContents(file);
                file.delete();
            }
        }
    }
}
