/*
 * Maps question types 1 to 5 to the same number as text; any other value gets one fixed text
 * label.
 */
package com.calnovia.xsxparent.activity.releasehw;

public class HwUtil {
    public static String getType(int qtype) {
        if (qtype == 1) {
            return "1";
        }
        if (qtype == 5) {
            return "5";
        }
        if (qtype == 4) {
            return "4";
        }
        if (qtype == 2) {
            return "2";
        }
        if (qtype == 3) {
            return "3";
        }
        return "单选题";
    }
}
