package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Measures and clears the app's cache folders (internal, and external when mounted).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while storage is mounted. A null external folder counts
        // as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a folder it cannot read, and such a folder counts as 0.
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Deletes what the folder holds and keeps the folder itself.
     */
    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Contents go first because File.delete fails on a folder that is not empty.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            // A failed delete is ignored; that file stays and is counted next time.
            f.delete();
        }
    }

    /**
     * For example 0 gives "0B", 2048 gives "2.00KB" and 3145728 gives "3.00MB".
     */
    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // Under 1024 bytes the raw count is shown, for example 512 gives "512B".
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return round(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return round(mb) + "MB";
        }
        return round(gb) + "GB";
    }

    private static String round(double value) {
        // Two places, rounding half up: 1536 bytes is 1.5 KB and gives "1.50KB".
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
