package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Exam paper pages (myExamGetPaper): data holds the image urls and subjectList the subjects of the
 * exam.
 */
public class MyExamGetPaperBean {

    private List<SubjectList> subjectList;
    private List<String> data;

    public List<SubjectList> getSubjectList() {
        return subjectList;
    }

    public List<String> getData() {
        return data;
    }
}
