/*
 * Mutable holder for a response made of an int code, a message string and one nested Data object.
 * Data carries identifiers, a mobile number, an auth code and token, a cookie string and a user
 * name. Data is a static nested class, so it can be built on its own. Nothing here validates or
 * derives a value; data stays null and code stays 0 until set.
 */
package com.calnovia.xsxparent.bean;

public class GanKaoBean {
    private int code;
    private String msg;
    private Data data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * All seven fields are Strings stored exactly as passed to their setters, so any of them may
     * be null or empty; because the mobile number is kept as text, it keeps any leading zeros or
     * plus sign.
     */
    public static class Data {

        private String gankaoPartnerUID;

        private String gankaoUID;

        private String mobile;

        private String auth_code;

        private String auth_token;

        private String cookieStudent;

        private String userName;

        public void setGankaoPartnerUID(String gankaoPartnerUID) {
            this.gankaoPartnerUID = gankaoPartnerUID;
        }

        public String getGankaoPartnerUID() {
            return gankaoPartnerUID;
        }

        public void setGankaoUID(String gankaoUID) {
            this.gankaoUID = gankaoUID;
        }

        public String getGankaoUID() {
            return gankaoUID;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setAuth_code(String auth_code) {
            this.auth_code = auth_code;
        }

        public String getAuth_code() {
            return auth_code;
        }

        public void setAuth_token(String auth_token) {
            this.auth_token = auth_token;
        }

        public String getAuth_token() {
            return auth_token;
        }

        public void setCookieStudent(String cookieStudent) {
            this.cookieStudent = cookieStudent;
        }

        public String getCookieStudent() {
            return cookieStudent;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
