package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * One earlier practice of a question: msg and the answer images.
 */
public class RePractice {

    private String msg;
    private List<String> url;

    public String getMsg() {
        return msg;
    }

    public List<String> getUrl() {
        return url;
    }
}
