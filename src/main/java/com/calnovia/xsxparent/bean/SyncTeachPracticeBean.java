package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Exercises of a knowledge point (getSyncTeachPractice). exam_id names the practice.
 */
public class SyncTeachPracticeBean {

    private String exam_id;
    private List<Data> data;

    public String getExam_id() {
        return exam_id;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One exercise. qtpye is the question type as the server spells it; answer1 and parse are the
     * answer and explanation.
     */
    public static class Data {

        private String pigai_id;
        private String code;
        private String title;
        private String qtpye;
        private List<String> options;
        private String answer1;
        private String parse;
        private boolean newType;

        public String getPigai_id() {
            return pigai_id;
        }

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getQtpye() {
            return qtpye;
        }

        public List<String> getOptions() {
            return options;
        }

        public String getAnswer1() {
            return answer1;
        }

        public String getParse() {
            return parse;
        }

        public boolean getNewType() {
            return newType;
        }
    }
}
