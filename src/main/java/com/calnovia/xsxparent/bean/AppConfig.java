/*
 * Holds one app setting, the maximum work photo count, kept as a String so callers must parse it.
 */
package com.calnovia.xsxparent.bean;

/**
 * 应用配置
 */

public class AppConfig {
    private String max_work_photo_num;

    public String getMax_work_photo_num() {
        return max_work_photo_num;
    }

    public void setMax_work_photo_num(String max_work_photo_num) {
        this.max_work_photo_num = max_work_photo_num;
    }
}
