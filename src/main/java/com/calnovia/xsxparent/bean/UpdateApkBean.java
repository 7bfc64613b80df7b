/*
 * Holds version and download fields: a status code, an int version_code with a version_name, a
 * download_url, a message, an update time and a forceUpgrade value. It only stores values and
 * makes no comparison or decision itself.
 */
package com.calnovia.xsxparent.bean;

public class UpdateApkBean {

    private int code;
    private int version_code;
    private String download_url;
    private String msg;
    private String version_name;
    /**
     * Kept as a String and never parsed here.
     */
    private String updateTime;
    /**
     * An int, not a boolean; nothing here gives meaning to its values, and a missing key leaves 0.
     */
    private int forceUpgrade;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }


    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(int forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }
}
