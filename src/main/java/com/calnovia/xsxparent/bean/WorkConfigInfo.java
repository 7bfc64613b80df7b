package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Options for publishing homework (getWorkConfigInfo).
 */
public class WorkConfigInfo {

    private List<Info> data;

    public List<Info> getData() {
        return data;
    }
}
