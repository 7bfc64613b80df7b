package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Wrong questions of an exam paper (getExamCuoTiQues).
 */
public class PaperCuoTiBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One question. newType marks a question drawn as a picture with its own answer area.
     */
    public static class Data {

        private String pigai_id;
        private String code;
        private String stem;
        private String question_url;
        private List<String> options;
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

        public List<String> getOptions() {
            return options;
        }

        public boolean getNewType() {
            return newType;
        }
    }
}
