package com.calnovia.xsxparent.bean;

/**
 * Reply of getStrongImage (image enhancement).
 */
public class ImageStrongResult {

    private int code; // 200 on success
    private String msg;
    private String imgPath; // URL of the enhanced image

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
