/*
 * Holds two fixed integer height values, shared as public constants.
 */
package com.calnovia.xsxparent.utils;

public class AppConstants {
    /**
     * 题空高
     */
    public static final int NEW_AREA_QUE_HEIGHT = 640;
    /**
     * 答题高度
     */
    public static final int NEW_AREA_WRITE_HEIGHT = 658;
}
