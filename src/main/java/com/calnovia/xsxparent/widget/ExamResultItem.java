/*
 * Holds one corrected exam question behind getters for its server fields, plus a drawn width set
 * from outside; nothing shown assigns the other fields.
 */
package com.calnovia.xsxparent.widget;

import java.util.List;

/**
 * One corrected question of an exam. width is client state: the width the question was drawn at.
 */
public class ExamResultItem {

    private String pigai_id;
    private String code;
    private String stem;
    private String question_url;
    private String img;
    /**
     * getOptions returns this same list, so a caller that changes it also changes this item.
     */
    private List<String> options;
    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String is_long_question;
    private boolean newType;
    /**
     * The score is a String too; callers must parse it themselves before doing any arithmetic with
     * it.
     */
    private String score;
    private String answer;
    private String explanation;
    private String parse_url;
    private int width;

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

    public String getImg() {
        return img;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getIs_long_question() {
        return is_long_question;
    }

    public boolean isNewType() {
        return newType;
    }

    public String getScore() {
        return score;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getParse_url() {
        return parse_url;
    }

    /**
     * Stores the value with no check.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
