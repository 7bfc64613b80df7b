/*
 * Wraps one question-detail response: an int code and a Data object. Data holds the question's
 * code, knowledge text, score, answer, picture URLs, explanation lines, tea_type and a free-form
 * zuoda value. Most values are strings kept as received.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class MyExamGetTeaDetailBean {

    private int code;
    private Data data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Distinct from the outer int code: this one is a String inside data.
         */
        private String code;
        private String knol;
        private String score;
        private String answer;
        /**
         * Lists stay null when their key is absent, so check before iterating.
         */
        private List<String> pic_url;
        private List<String> jiexi;
        private String tea_type;
        /**
         * Typed Object so any JSON shape is accepted. Gson yields a String, a Double for numbers,
         * a List for arrays or a map for objects, so callers must test the runtime type before
         * casting.
         */
        private Object zuoda;

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setKnol(String knol) {
            this.knol = knol;
        }

        public String getKnol() {
            return knol;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScore() {
            return score;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswer() {
            return answer;
        }

        public void setPic_url(List<String> pic_url) {
            this.pic_url = pic_url;
        }

        public List<String> getPic_url() {
            return pic_url;
        }

        public void setTea_type(String tea_type) {
            this.tea_type = tea_type;
        }

        public String getTea_type() {
            return tea_type;
        }

        public void setJiexi(List<String> jiexi) {
            this.jiexi = jiexi;
        }

        public List<String> getJiexi() {
            return jiexi;
        }

        public Object getZuoda() {
            return zuoda;
        }

        public void setZuoda(Object zuoda) {
            this.zuoda = zuoda;
        }
    }
}
