/*
 * Holds the question side of a homework topic by reference: content_href points to a page instead
 * of the bean carrying the question text, and code is kept as a String.
 */
package com.calnovia.xsxparent.bean;

/**
 * The question side of a homework topic.
 */
public class HWOriginalBean {

    private String id;
    private String code; // question number
    private String subject;
    private String content_href; // page URL of the question

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent_href() {
        return content_href;
    }

    public void setContent_href(String content_href) {
        this.content_href = content_href;
    }
}
