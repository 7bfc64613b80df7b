/*
 * Collects device identifiers from TelephonyManager, the Android ID setting and an OAID stored
 * under key_oaid in MMKV. Per-slot getDeviceId/getImei and no-argument getImei are looked up by
 * reflection. Each reader catches every exception, prints it and returns an empty string.
 * getDeviceIds merges the distinct non-empty values into JSON, getOneDeviceId returns the first
 * non-empty one in a fixed order, and getUUID picks between the stored OAID and getOneDeviceId by
 * SDK level.
 */
package com.calnovia.xsxparent.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class DeviceIdUtils {


    //通过slot值获取对应卡的DeviceId值
    public static String getDeviceId(Context context, int slot) {
        // Calls TelephonyManager.getDeviceId(int) for the given SIM slot by reflection. Any
        // exception from the lookup or the call leaves the empty string, while a null result is
        // returned as null.
        String imsi = "";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            Class<?> telephonyManagerClazz = telephonyManager.getClass();
            Method m1 = telephonyManagerClazz.getMethod("getDeviceId", int.class);
            Object phoneId = m1.invoke(telephonyManager, slot);
            imsi = (String) phoneId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Same reflective pattern for getImei(int); returns "" on any exception.
     */
    public static String getImei(Context context, int slot) {
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            Class<?> telephonyManagerClazz = telephonyManager.getClass();
            Method m1 = telephonyManagerClazz.getMethod("getImei", int.class);

            Object phoneId = m1.invoke(telephonyManager, slot);
            return (String) phoneId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Direct getDeviceId() call; its result may be null, which callers screen with
     * TextUtils.isEmpty.
     */
    public static String getDeviceId(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            imsi = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * No-argument getImei() by reflection, with "" on any failure.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            Class<?> telephonyManagerClazz = telephonyManager.getClass();
            Method m1 = telephonyManagerClazz.getMethod("getImei");
            Object phoneId = m1.invoke(telephonyManager);
            return (String) phoneId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the ANDROID_ID setting; returns "" if the read throws.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // 获取Android ID
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    // 安卓系统版本
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    // 手机型号
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取双卡手机各卡的唯一id值及androidId、oaid，拼成JSON字符串
     */
    public static String getDeviceIds(Context context) {
        try {
            String deviceId1 = getDeviceId(context, 0);
            String deviceId2 = getDeviceId(context, 1);
            String imei1 = getImei(context, 0);
            String imei2 = getImei(context, 1);
            String deviceId3 = getDeviceId(context);
            String imei3 = getImei(context);
            // The set drops repeats, so a slot 0 device ID equal to the slot 0 IMEI is listed
            // once; empty and null values never enter it.
            HashSet S = new HashSet();
            if (!TextUtils.isEmpty(deviceId1)) {
                S.add(deviceId1);
            }
            if (!TextUtils.isEmpty(deviceId2)) {
                S.add(deviceId2);
            }
            if (!TextUtils.isEmpty(imei1)) {
                S.add(imei1);
            }
            if (!TextUtils.isEmpty(imei2)) {
                S.add(imei2);
            }
            if (!TextUtils.isEmpty(deviceId3)) {
                S.add(deviceId3);
            }
            if (!TextUtils.isEmpty(imei3)) {
                S.add(imei3);
            }
            JSONObject json = new JSONObject();
            // Keys start at 1 and follow HashSet iteration order, not insertion order: two
            // distinct IDs give keys "1" and "2". With no telephony IDs the object may hold only
            // androidId and oaid, or be {}.
            int index = 0;
            Iterator iter = S.iterator();
            while (iter.hasNext()) {
                index++;
                String id = (String) iter.next();
                json.put(String.valueOf(index), id);
            }
            String androidId = getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                json.put("androidId", androidId);
            }
            // The OAID comes from MMKV, not the system, and is included only when a non-empty
            // value was stored under key_oaid.
            String oaId = MMKVUtils.getString("key_oaid", "");
            if (!TextUtils.isEmpty(oaId)) {
                json.put("oaid", oaId);
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a JSONException from put, returns "" rather than partial JSON.
        return "";
    }

    /**
     * Returns the first non-empty value in this order: getDeviceId(), slot 0 IMEI, slot 1 IMEI,
     * default IMEI, slot 0 device ID, slot 1 device ID, Android ID. Returns "" when all are empty.
     */
    public static String getOneDeviceId(Context context) {
        try {
            String deviceId3 = getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId3)) {
                return deviceId3;
            }
            String imei = getImei(context, 0);
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
            String imei1 = getImei(context, 1);
            if (!TextUtils.isEmpty(imei1)) {
                return imei1;
            }
            String imei3 = getImei(context);
            if (!TextUtils.isEmpty(imei3)) {
                return imei3;
            }
            String deviceId1 = getDeviceId(context, 0);
            if (!TextUtils.isEmpty(deviceId1)) {
                return deviceId1;
            }
            String deviceId2 = getDeviceId(context, 1);
            if (!TextUtils.isEmpty(deviceId2)) {
                return deviceId2;
            }
            String androidId = getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getUUID(Context context) {
        String uuid;
        // On SDK 29 and above only the stored OAID is used, and it is "" when none was stored;
        // below 29 getOneDeviceId supplies the value.
        if (Build.VERSION.SDK_INT >= 29) {
            uuid = MMKVUtils.getString("key_oaid", "");
            Logger.e("KEY_OAID:" + uuid);
        } else {
            uuid = getOneDeviceId(context);
        }
        return uuid;
    }

}
