/*
 * Reads and writes string and int values in the private "config" SharedPreferences file, which is
 * fetched again through the application context on every call.
 */
package com.alnetra.lezhuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class PreUtils {

    private static final String CONFIG_FILE_NAME = "config";

    private static SharedPreferences getSp() {
        return UIUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; a later get in the same process already sees the
        // new value.
        getSp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }
}
