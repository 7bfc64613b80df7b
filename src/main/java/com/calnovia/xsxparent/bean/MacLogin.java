package com.calnovia.xsxparent.bean;

/**
 * Login and account replies (macLogin, login, register, addPublicStu, changeAccount and others).
 * data is the user; it is stored as "user_info" and kept in GlobalUserInfo.
 */
public class MacLogin {

    private UserBean data;

    public UserBean getData() {
        return data;
    }

    /**
     * The user under another name, kept for PublicUserBean.
     */
    public static class Data extends UserBean {
    }
}
