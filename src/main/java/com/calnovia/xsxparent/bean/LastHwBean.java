package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of myLastHw: the student's latest homework.
 */
public class LastHwBean {

    private String work_id; // empty when there is no homework yet
    private String work_name;
    private String ctime;
    private String bz_type; // homework type
    private String ol_type; // 线上 or 线下
    private List<String> path; // image URLs of the original paper

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getBz_type() {
        return bz_type;
    }

    public void setBz_type(String bz_type) {
        this.bz_type = bz_type;
    }

    public String getOl_type() {
        return ol_type;
    }

    public void setOl_type(String ol_type) {
        this.ol_type = ol_type;
    }

    public List<String> getPath() {
        return path;
    }

    public void setPath(List<String> path) {
        this.path = path;
    }
}
