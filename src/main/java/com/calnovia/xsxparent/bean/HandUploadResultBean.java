/*
 * Wraps the hand-corrected questions in handData. Each HandData sits the reply's question text,
 * options, answer image, key and explanation beside the fields that hold the correction state
 * (check, piGai, piGaiScore). Its flags use three encodings: is_long_question is the string "1",
 * check is an int, and newType and piGai are booleans, so each must be tested in its own form.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of getHandQuestion and of the hand-correction uploads: the questions of an exam that
 * are corrected by hand.
 */
public class HandUploadResultBean {

    private List<HandData> handData;

    public List<HandData> getHandData() {
        return handData;
    }

    public void setHandData(List<HandData> handData) {
        this.handData = handData;
    }

    /**
     * One question with the student's answer. check 1 marks the question shown in the number
     * strip; piGai and piGaiScore hold the manual correction.
     */
    public static class HandData {

        private String id;
        private String code; // question number
        private String stem;
        private List<String> options;
        private String question_url; // page URL of the question
        private String img; // answer image
        /**
         * A string, so test it with "1".equals(...); comparing with == checks object identity, not
         * the text.
         */
        private String is_long_question; // "1" for a long (multi-image) subjective question
        private boolean newType;
        /**
         * answer and explanation sit beside stem and options, so one HandData holds both the
         * question and its key.
         */
        private String answer;
        private String explanation;
        /**
         * Defaults to 0 on a new HandData, so no question is marked until one is set to 1.
         */
        private int check;
        /**
         * Set separately from piGai through its own setter, so code should not assume that one
         * implies the other.
         */
        private String piGaiScore;
        /**
         * Defaults to false, and piGaiScore to null, until they are set.
         */
        private boolean piGai;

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

        public String getStem() {
            return stem;
        }

        public void setStem(String stem) {
            this.stem = stem;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public String getQuestion_url() {
            return question_url;
        }

        public void setQuestion_url(String question_url) {
            this.question_url = question_url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIs_long_question() {
            return is_long_question;
        }

        public void setIs_long_question(String is_long_question) {
            this.is_long_question = is_long_question;
        }

        public boolean getNewType() {
            return newType;
        }

        public void setNewType(boolean newType) {
            this.newType = newType;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        public String getPiGaiScore() {
            return piGaiScore;
        }

        public void setPiGaiScore(String piGaiScore) {
            this.piGaiScore = piGaiScore;
        }

        public boolean isPiGai() {
            return piGai;
        }

        public void setPiGai(boolean piGai) {
            this.piGai = piGai;
        }
    }
}
