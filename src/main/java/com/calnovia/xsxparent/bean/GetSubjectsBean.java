package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of getSubjects, getSubject, getMyHWSubjectList and the record/exam subject lists: the
 * subjects to choose from.
 */
public class GetSubjectsBean {

    private List<SubjectList> data;

    public List<SubjectList> getData() {
        return data;
    }

    public void setData(List<SubjectList> data) {
        this.data = data;
    }
}
