package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Children of a public account (getPublicStuList and others).
 */
public class StudentsBean {

    private List<UserBean> data;

    public List<UserBean> getData() {
        return data;
    }
}
