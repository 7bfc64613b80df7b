package com.calnovia.xsxparent.bean;

/**
 * A QR-login state posted by ExamLoginViewModel and HwLoginViewModel: either the new code, a
 * countdown/tip text, or the refreshable flag. It is client state, never JSON.
 */
public class LoginLiveDataBean {

    private int type; // countDownView or loginQrcodeInfo of the view models
    private GetLoginQrcodeBean qrcodeInfo; // set for loginQrcodeInfo
    private String text; // countdown or tip text
    private boolean refreshable; // the code expired or failed to load, so a tap should fetch a new one

    public LoginLiveDataBean(int type, GetLoginQrcodeBean qrcodeInfo) {
        this.type = type;
        this.qrcodeInfo = qrcodeInfo;
    }

    public LoginLiveDataBean(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public LoginLiveDataBean(int type, boolean refreshable) {
        this.type = type;
        this.refreshable = refreshable;
    }

    public int getType() {
        return type;
    }

    public GetLoginQrcodeBean getQrcodeInfo() {
        return qrcodeInfo;
    }

    public String getText() {
        return text;
    }

    public boolean isRefreshable() {
        return refreshable;
    }
}
