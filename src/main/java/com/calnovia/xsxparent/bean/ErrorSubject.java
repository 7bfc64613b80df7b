package com.calnovia.xsxparent.bean;

/**
 * One subject of the error book and how many questions it holds.
 */
public class ErrorSubject {

    private String subject;
    private String value; // number of questions

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
