/*
 * Carries one answered question: the answer images, the correction image and voice comments, and
 * the scores, with its flags held as ints rather than booleans. Both scores are strings, so any
 * arithmetic on them needs parsing first.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * A student's answer to one homework question and its correction.
 */
public class HWAnswerBean {

    private String code; // question number
    /**
     * An int, so a value other than 1 or 0 is stored as is; code that branches on it should decide
     * what such a value means.
     */
    private int correct_status; // 1 corrected, 0 not yet
    private int is_long_question; // 1 for a long (multi-image) question
    /**
     * A list, unlike correct_img, which is a single image, so one answer may span several images
     * while the correction keeps one.
     */
    private List<String> zuoda_img; // answer images
    private String correct_img; // image of the corrected answer
    private List<VoiceInfo> audio; // voice comments
    private String result; // correction result
    /**
     * Compare question_score and score only after parsing: as text, "10" sorts before "7".
     */
    private String question_score; // full score of the question
    private String score; // score given

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCorrect_status() {
        return correct_status;
    }

    public void setCorrect_status(int correct_status) {
        this.correct_status = correct_status;
    }

    public int getIs_long_question() {
        return is_long_question;
    }

    public void setIs_long_question(int is_long_question) {
        this.is_long_question = is_long_question;
    }

    public List<String> getZuoda_img() {
        return zuoda_img;
    }

    public void setZuoda_img(List<String> zuoda_img) {
        this.zuoda_img = zuoda_img;
    }

    public String getCorrect_img() {
        return correct_img;
    }

    public void setCorrect_img(String correct_img) {
        this.correct_img = correct_img;
    }

    public List<VoiceInfo> getAudio() {
        return audio;
    }

    public void setAudio(List<VoiceInfo> audio) {
        this.audio = audio;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getQuestion_score() {
        return question_score;
    }

    public void setQuestion_score(String question_score) {
        this.question_score = question_score;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
