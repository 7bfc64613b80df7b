package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of myExamGetXueBaAjax and myHwXueBaAjax.
 */
public class GetXueBaAjaxBean {

    private List<String> data; // image URLs of the original paper

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
