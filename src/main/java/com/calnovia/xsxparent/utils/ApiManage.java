/*
 * Returns a relative request path chosen by login type: one for type 1, another for type 2, an
 * empty string otherwise.
 */
package com.calnovia.xsxparent.utils;

public class ApiManage {

    public static String getHwWork() {
        if (UserUtil.INSTANCE.geLoginType() == 1) {
            return "mechanism/schoolClass/index";
        } else if (UserUtil.INSTANCE.geLoginType() == 2) {
            return "school/schoolClass/index";
        } else {
            return "";
        }
    }
}
