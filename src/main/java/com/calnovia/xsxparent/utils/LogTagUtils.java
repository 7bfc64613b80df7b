package com.calnovia.xsxparent.utils;

import android.util.Log;

/**
 * Trace logging under one fixed tag, so a whole flow can be followed with a single logcat filter.
 */
public class LogTagUtils {

    private static final String TAG = "XSX_LOG";

    public static void logInfo(String msg) {
        Log.i(TAG, msg == null ? "null" : msg);
    }
}
