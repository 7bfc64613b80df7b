package com.calnovia.xsxparent.bean;

/**
 * Reply of getLoginQrcode: a login QR code and how long it stays valid.
 */
public class GetLoginQrcodeBean {

    private String image_path; // URL of the QR code image
    private String unicode; // code the login poll sends
    private int time_out; // validity in seconds

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getUnicode() {
        return unicode;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }

    public int getTime_out() {
        return time_out;
    }

    public void setTime_out(int time_out) {
        this.time_out = time_out;
    }
}
