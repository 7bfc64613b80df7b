/*
 * Holds one online-homework question as listed in LineHWResult.data: the work and subject it
 * belongs to, where its content page is, and the student's answer image with its correction status
 * and result. Every value is a plain field with a getter and a setter, so nothing is checked or
 * derived here, and several flags arrive as text and must be compared as strings.
 */
package com.calnovia.xsxparent.bean;

/**
 * One question of an online homework, with the student's answer and its correction.
 */
public class LineHW {

    private String id;
    private String work_id;
    private String subject;
    private String type; // "主观题" for a subjective question
    /**
     * Plain string order puts "10" before "2", so parse question numbers before sorting by them.
     */
    private String code; // question number
    private String sort;
    /**
     * An int, separate from the text type above; an absent key leaves it 0.
     */
    private int question_type;
    private String content_url; // page URL of the question
    private String correct_status;
    private String result; // correction result
    private boolean newType;
    /**
     * Compare it as "1".equals(value), so that a missing key, left null, counts as not long
     * instead of throwing.
     */
    private String is_long_question; // "1" for a long (multi-image) question
    private String watermark;
    /**
     * A single image here, whereas HwTeaListBean.QuesList keeps its answer images as a list.
     */
    private String zuoda_img; // answer image

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCorrect_status() {
        return correct_status;
    }

    public void setCorrect_status(String correct_status) {
        this.correct_status = correct_status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean getNewType() {
        return newType;
    }

    public void setNewType(boolean newType) {
        this.newType = newType;
    }

    public String getIs_long_question() {
        return is_long_question;
    }

    public void setIs_long_question(String is_long_question) {
        this.is_long_question = is_long_question;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public String getZuoda_img() {
        return zuoda_img;
    }

    public void setZuoda_img(String zuoda_img) {
        this.zuoda_img = zuoda_img;
    }
}
