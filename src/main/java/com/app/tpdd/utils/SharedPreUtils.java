/*
 * Static getters and putters over one private preferences file named by NAME; every write uses
 * apply, so the value is visible to reads at once and reaches disk in the background.
 */
package com.app.tpdd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences in one SharedPreferences file. init must run before any get or put; the
 * Application does it at start.
 */
public class SharedPreUtils {
    private static final String NAME = "tpdd_prefs";
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context is used so the static preferences object keeps no Activity
        // alive.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * A missing key reads as 0, which TimeControlUtils.getOpen takes to mean the first launch time
     * is not stored yet.
     */
    public static long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }
}
