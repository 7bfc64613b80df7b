/*
 * Describes one question by id, newtype, content link or image and the saved reply. It also holds
 * fields the marking screen changes: hasChange, corrected, hasNetZuodaImg, score, uploadAnswer and
 * answerPics. The server fields have only getters, while the marking fields have setters and
 * change in place on the same object.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * One question of a paper whose answers are being marked. reply_info is the saved reply; hasChange,
 * corrected, hasNetZuodaImg, uploadAnswer and answerPics are client state while marking.
 */
public class QuestionBeanParent {

    private String id;
    private int newtype;
    private String content_href;
    /**
     * content_img is typed Object, so it takes whatever JSON value arrives, and a caller must
     * check its runtime type before use.
     */
    private Object content_img;
    private ReplyInfoBean reply_info;
    private boolean hasChange;
    private boolean corrected;
    private boolean hasNetZuodaImg;
    /**
     * score is both read from the reply and set while marking, so it holds the latest value as
     * text.
     */
    private String score;
    private String uploadAnswer;
    private List<String> answerPics;

    public String getId() {
        return id;
    }

    public int getNewtype() {
        return newtype;
    }

    public String getContent_href() {
        return content_href;
    }

    public Object getContent_img() {
        return content_img;
    }

    public ReplyInfoBean getReply_info() {
        return reply_info;
    }

    public boolean isHasChange() {
        return hasChange;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    public boolean isCorrected() {
        return corrected;
    }

    public void setCorrected(boolean corrected) {
        this.corrected = corrected;
    }

    public boolean isHasNetZuodaImg() {
        return hasNetZuodaImg;
    }

    public void setHasNetZuodaImg(boolean hasNetZuodaImg) {
        this.hasNetZuodaImg = hasNetZuodaImg;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUploadAnswer() {
        return uploadAnswer;
    }

    public void setUploadAnswer(String uploadAnswer) {
        this.uploadAnswer = uploadAnswer;
    }

    public List<String> getAnswerPics() {
        return answerPics;
    }

    /**
     * The list is stored by reference, so later changes to the passed list show through
     * getAnswerPics.
     */
    public void setAnswerPics(List<String> answerPics) {
        this.answerPics = answerPics;
    }
}
