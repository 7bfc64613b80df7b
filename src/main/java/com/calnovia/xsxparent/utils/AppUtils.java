/*
 * Formats a second count as total minutes and seconds, folding hours into minutes: 3725 gives
 * "62:05".
 */
package com.calnovia.xsxparent.utils;

public class AppUtils {

    public static String convertSecondsToTime(int seconds) {
        int hours = seconds / 3600; // 计算小时数
        int minutes = (seconds % 3600) / 60; // 计算分钟数
        int remainingSeconds = seconds % 60; // 计算剩余秒数

        return String.format("%02d:%02d", hours * 60 + minutes, remainingSeconds);
    }
}
