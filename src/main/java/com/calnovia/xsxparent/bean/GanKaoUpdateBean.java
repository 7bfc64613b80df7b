/*
 * Mutable holder for a two-level response. The top level carries an int status, a message, flags,
 * a server time, hint text, a string list and an environment string. Its Data object may hold an
 * UpdateData with download and version details. Reading the update details means calling getData()
 * and then getUpdateData(), and each step yields null until its setter has been called. No method
 * here computes, compares or checks any value.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class GanKaoUpdateBean {

    private int status;
    private String msg;
    /**
     * isEncryption is an int, while the flag-like isForce and isAll in UpdateData are Strings, so
     * the two kinds must be tested differently: by numeric comparison here, by String equality
     * there.
     */
    private int isEncryption;
    private Data data;
    private int serverTime;
    private String hintInfo;
    /**
     * The underscore-prefixed fields keep that prefix in their accessor names, as in set_adDic and
     * get_env.
     */
    private List<String> _adDic;
    private String _env;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setIsEncryption(int isEncryption) {
        this.isEncryption = isEncryption;
    }

    public int getIsEncryption() {
        return isEncryption;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public int getServerTime() {
        return serverTime;
    }

    public void setHintInfo(String hintInfo) {
        this.hintInfo = hintInfo;
    }

    public String getHintInfo() {
        return hintInfo;
    }

    public void set_adDic(List<String> _adDic) {
        this._adDic = _adDic;
    }

    public List<String> get_adDic() {
        return _adDic;
    }

    public void set_env(String _env) {
        this._env = _env;
    }

    public String get_env() {
        return _env;
    }

    /**
     * Data and UpdateData each have their own appId, appVersion, appChannel and partner_id;
     * nothing here copies one set into the other or keeps them in step, so the two copies can
     * differ.
     */
    public static class Data {

        private String appId;

        private int appVersion;

        private String appChannel;

        /**
         * An int that reads 0 until set; updateData below is a separate object, and no code here
         * ties it to this value.
         */
        private int isUpdate;

        private UpdateData updateData;

        private int partner_id;

        public void setIsUpdate(int isUpdate) {
            this.isUpdate = isUpdate;
        }

        public int getIsUpdate() {
            return isUpdate;
        }

        public void setUpdateData(UpdateData updateData) {
            this.updateData = updateData;
        }

        public UpdateData getUpdateData() {
            return updateData;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppVersion(int appVersion) {
            this.appVersion = appVersion;
        }

        public int getAppVersion() {
            return appVersion;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public void setPartner_id(int partner_id) {
            this.partner_id = partner_id;
        }

        public int getPartner_id() {
            return partner_id;
        }
    }

    /**
     * Holds version details in mixed types: appVersion is an int but versionCode and versionName
     * are Strings, so comparing the version code with an int needs Integer.parseInt or similar,
     * which throws NumberFormatException on non-numeric text.
     */
    public static class UpdateData {

        private String downloadUrl;

        private String appId;

        private int appVersion;

        private String appChannel;

        private String versionCode;

        /**
         * A String, not a boolean, so its value is compared as text; forceVersions is a separate
         * list, and no code here relates the two.
         */
        private String isForce;

        private List<String> forceVersions;

        private String versionName;

        private String message;

        private int partner_id;

        private String isAll;

        /**
         * Size and update time are both held as Strings, so any numeric or date handling needs
         * parsing by the caller.
         */
        private String packageSize;

        private String packageUpdatedTime;

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setIsAll(String isAll) {
            this.isAll = isAll;
        }

        public String getIsAll() {
            return isAll;
        }

        public void setPackageSize(String packageSize) {
            this.packageSize = packageSize;
        }

        public String getPackageSize() {
            return packageSize;
        }

        public void setPackageUpdatedTime(String packageUpdatedTime) {
            this.packageUpdatedTime = packageUpdatedTime;
        }

        public String getPackageUpdatedTime() {
            return packageUpdatedTime;
        }

        public void setIsForce(String isForce) {
            this.isForce = isForce;
        }

        public String getIsForce() {
            return isForce;
        }

        public void setForceVersions(List<String> forceVersions) {
            this.forceVersions = forceVersions;
        }

        public List<String> getForceVersions() {
            return forceVersions;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppVersion(int appVersion) {
            this.appVersion = appVersion;
        }

        public int getAppVersion() {
            return appVersion;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public void setPartner_id(int partner_id) {
            this.partner_id = partner_id;
        }

        public int getPartner_id() {
            return partner_id;
        }
    }
}
