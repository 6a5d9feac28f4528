/*
 * Each call opens the preferences file by name through the application instance and reads or
 * writes one typed value; nothing is held between calls. Writes use apply, so a read right after a
 * put already sees the new value while the disk write happens later. The short-named forms only
 * forward to the Default methods.
 */
package com.norronia.yueyue.electric.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norronia.yueyue.electric.application.BaseApplication;

/**
 * Typed access to SharedPreferences. The "...Default" methods and the two-argument forms work on
 * the app's default file; the forms that take a file name first (and getInt2 / getString2) work on
 * that named file.
 */
public class SpUtils {

    /**
     * Every method without a file name uses this file, so renaming it would read a fresh file and
     * miss values stored under the old name.
     */
    private static final String DEFAULT_FILE = "config";

    /**
     * getSharedPreferences returns the same cached object for a name within the process, so
     * opening it on every access costs a lookup, not a file read.
     */
    private static SharedPreferences sp(String fileName) {
        return BaseApplication.instance.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- default file

    public static String getStringDefault(String key, String defValue) {
        return sp(DEFAULT_FILE).getString(key, defValue);
    }

    public static void putStringDefault(String key, String value) {
        sp(DEFAULT_FILE).edit().putString(key, value).apply();
    }

    public static int getIntDefault(String key, int defValue) {
        // If the key holds another type, such as a String, getInt throws ClassCastException
        // instead of returning defValue.
        return sp(DEFAULT_FILE).getInt(key, defValue);
    }

    public static void putIntDefault(String key, int value) {
        sp(DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public static long getLongDefault(String key, long defValue) {
        return sp(DEFAULT_FILE).getLong(key, defValue);
    }

    public static void putLongDefault(String key, long value) {
        sp(DEFAULT_FILE).edit().putLong(key, value).apply();
    }

    public static boolean getBooleanDefault(String key, boolean defValue) {
        return sp(DEFAULT_FILE).getBoolean(key, defValue);
    }

    public static void putBooleanDefault(String key, boolean value) {
        sp(DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getStringDefault(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getIntDefault(key, defValue);
    }

    public static void putInt(String key, int value) {
        putIntDefault(key, value);
    }

    public static void putLong(String key, long value) {
        putLongDefault(key, value);
    }

    // ---------------------------------------------------------------- named file

    public static String getString2(String fileName, String key, String defValue) {
        return sp(fileName).getString(key, defValue);
    }

    public static void putString(String fileName, String key, String value) {
        sp(fileName).edit().putString(key, value).apply();
    }

    public static int getInt2(String fileName, String key, int defValue) {
        return sp(fileName).getInt(key, defValue);
    }

    /**
     * This overload takes the file first: putInt("a", "b", 1) writes key b to file a, while
     * putInt("b", 1) writes to config.
     */
    public static void putInt(String fileName, String key, int value) {
        sp(fileName).edit().putInt(key, value).apply();
    }
}
