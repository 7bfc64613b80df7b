package com.calnovia.xsxparent.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the app (user_info, key_server_url, init_apk_version_date, ...). The values
 * live in the app's own SharedPreferences file "mmkv", separate from SPUtils' "xsxteacher" file.
 * Writes update memory at once and reach the disk in the background.
 */
public class MMKVUtils {

    private static final String FILE_NAME = "mmkv";
    private static SharedPreferences sp;

    /**
     * Called first thing in MyApplication.onCreate.
     */
    public static void init(Application application) {
        sp = application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSp() {
        if (sp == null) {
            sp = CommonUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * null when the key was never stored.
     */
    public static String getString(String key) {
        return getSp().getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return getSp().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSp().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static void removeKey(String key) {
        getSp().edit().remove(key).apply();
    }
}
