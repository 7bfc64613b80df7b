package com.calnovia.xsxparent.widget;

import java.util.List;

/**
 * Correction result of an exam (getExamResult): score, counts of right, half right and wrong
 * answers, and the questions.
 */
public class ExamCorrectResult {

    private int code;
    private String score;
    private String lv;
    private int right;
    private int half_right;
    private int err;
    private List<ExamResultItem> data;

    public int getCode() {
        return code;
    }

    public String getScore() {
        return score;
    }

    public String getLv() {
        return lv;
    }

    public int getRight() {
        return right;
    }

    public int getHalf_right() {
        return half_right;
    }

    public int getErr() {
        return err;
    }

    public List<ExamResultItem> getData() {
        return data;
    }
}
