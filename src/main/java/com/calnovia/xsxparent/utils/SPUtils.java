/*
 * Static helpers around one private SharedPreferences file, reached through the context from
 * CommonUtils on each call. Getters return the caller's default when the key is missing. Each
 * write and removal uses commit, which writes to disk on the calling thread before returning, and
 * its success flag is ignored.
 */
package com.calnovia.xsxparent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * des: sharedprefences的工具类
 */
public class SPUtils {

    /**
     * Every helper goes through this single file name, so all callers share one key space.
     */
    private static SharedPreferences getSp(){
        return CommonUtils.getContext().getSharedPreferences("xsxteacher", Context.MODE_PRIVATE);
    }

    /**
     * 获取布尔值
     */
    public static boolean getSPBoolean(String key, boolean defaultValue){
        SharedPreferences sp = getSp();
        // If the key holds a value of another type, SharedPreferences getters throw
        // ClassCastException rather than returning the default.
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 存储布尔值
     */
    public static void putSPBoolean(String key, boolean value){
        SharedPreferences sp = getSp();
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 获取字符串
     */
    public static String getSPString(String key, String defaultStr){
        SharedPreferences sp = getSp();
        return sp.getString(key, defaultStr);
    }

    /**
     * 存储字符串
     */
    public static void putSPString(String key, String value){
        SharedPreferences sp = getSp();
        // In SharedPreferences, putting a null string removes the key, the same as clearSPFromKey.
        sp.edit().putString(key, value).commit();
    }

    /**
     * 获取整形
     */
    public static int getSPInt(String key, int defaultInt){
        SharedPreferences sp = getSp();
        return sp.getInt(key, defaultInt);
    }

    /**
     * 存储整形
     */
    public static void putSPInt(String key, int value){
        SharedPreferences sp = getSp();
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 获取Long型
     */
    public static long getSPLong(String key, long defaultLong){
        SharedPreferences sp = getSp();
        return sp.getLong(key, defaultLong);
    }

    /**
     * 存储Long型
     */
    public static void putSPLong(String key, long value){
        SharedPreferences sp = getSp();
        sp.edit().putLong(key, value).commit();
    }

    /**
     * 删除key
     * */
    public static void clearSPFromKey(String key){
        SharedPreferences sp = getSp();
        sp.edit().remove(key).commit();
    }

    /**
     * 删除所有内容
     * */
    public static void clearAllSP(){
        SharedPreferences sp = getSp();
        // This clears every key in the shared file, including keys written by other callers.
        sp.edit().clear().commit();
    }
}
