/*
 * Holds five values with plain accessors: is_upload and pigai_status are ints, while isscore,
 * title and status_now are Strings.
 */
package com.calnovia.xsxparent.bean;

public class QuestionWork {
    private int is_upload;
    private String isscore;
    /**
     * This is an int here, but OnlineHWListBean.Data keeps a field of the same name as a String,
     * so values moved between the two need parsing or formatting.
     */
    private int pigai_status;
    private String title;
    private String status_now;

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public String getIsscore() {
        return isscore;
    }

    public void setIsscore(String isscore) {
        this.isscore = isscore;
    }

    public int getPigai_status() {
        return pigai_status;
    }

    public void setPigai_status(int pigai_status) {
        this.pigai_status = pigai_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus_now() {
        return status_now;
    }

    public void setStatus_now(String status_now) {
        this.status_now = status_now;
    }
}
