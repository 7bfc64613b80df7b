package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Members already in a class (classTeachers, students). data is a plain list, unlike MemberBean.
 */
public class MemberBean2 {

    private List<MemberBean.StuData> data;

    public List<MemberBean.StuData> getData() {
        return data;
    }
}
