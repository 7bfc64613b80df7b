package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of getWorkTypeList.
 */
public class HWType {

    private List<String> data; // homework type names

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
