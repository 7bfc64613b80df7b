package com.calnovia.xsxparent.bean;

/**
 * One question of an exam paper (ExamPagerDetailResult). newType marks a question drawn as a
 * picture with its own answer area.
 */
public class QuestionsBean {

    private String pigai_id;
    private String code;
    private String stem;
    private String question_url;
    private boolean newType;

    public String getPigai_id() {
        return pigai_id;
    }

    public String getCode() {
        return code;
    }

    public String getStem() {
        return stem;
    }

    public String getQuestion_url() {
        return question_url;
    }

    public boolean getNewType() {
        return newType;
    }
}
