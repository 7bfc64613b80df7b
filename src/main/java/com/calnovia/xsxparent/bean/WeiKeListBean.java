package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Micro-lessons for an unmastered knowledge point (getWeiKeList).
 */
public class WeiKeListBean {

    private List<ExamPracticeBean.WeiKe> data;

    public List<ExamPracticeBean.WeiKe> getData() {
        return data;
    }
}
