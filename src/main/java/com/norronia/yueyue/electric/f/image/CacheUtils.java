package com.norronia.yueyue.electric.f.image;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's caches (the drawer's "清除缓存").
 */
public class CacheUtils {

    /**
     * Bytes of the app's internal and external cache dirs.
     */
    public static long getCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += getFolderSize(external);
        }
        return size;
    }

    /**
     * Bytes of every file below the folder; a missing folder counts 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Empties the app's internal and external cache dirs.
     */
    public static void clearAllCache(Context context) {
        deleteFolderFile(context.getCacheDir().getAbsolutePath(), false);
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteFolderFile(external.getAbsolutePath(), false);
        }
    }

    /**
     * Deletes everything below path; with deleteThisPath the folder (or file) itself goes too.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * Bytes as text with two decimals: 512 gives "512B", 1536 "1.50KB", 3145728 "3.00MB", and
     * from 1 GB on "GB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        BigDecimal value = new BigDecimal(size);
        BigDecimal step = new BigDecimal(1024);
        int unit = -1;
        while (unit < units.length - 1 && value.compareTo(step) >= 0) {
            value = value.divide(step, 10, RoundingMode.HALF_UP);
            unit++;
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
