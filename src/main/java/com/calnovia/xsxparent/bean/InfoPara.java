package com.calnovia.xsxparent.bean;

/**
 * Options sent with a work-config request, serialized with Gson: the subject and, when chosen,
 * the grade.
 */
public class InfoPara {

    private String subject;
    private String grade;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
