package com.calnovia.xsxparent.bean;

/**
 * Reply of getH5ReportUrl and getMyPcHost: the address of an H5 page.
 */
public class H5Bean {

    private String data; // URL of the H5 page

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
