/*
 * Models a question-detail response: a top-level int code and one Ques holding the question's
 * text, answer, options and labels. Ques fields use snake_case names and string values, so numeric
 * data such as year, grade or points arrive as text. The Gson SerializedName on classx maps the
 * question's class value into a legal Java field name. Everything else is plain getters and
 * setters.
 */
package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 八翔做答-获取题目详情
 */
public class BaXZuoDaDetail {

    /**
     * Status code of the response as an int, unlike Ques.code, which is a String.
     */
    private int code;
    /**
     * Stays null until set, so check it before reading question data.
     */
    private Ques ques;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setQues(Ques ques) {
        this.ques = ques;
    }

    public Ques getQues() {
        return ques;
    }

    /**
     * One question record. Every scalar field is a String, including ones that hold numbers, so
     * callers parse them before comparing or doing math.
     */
    public static class Ques {

        private String code;
        private String id;
        private String subject_id;
        private String subject_name;
        /**
         * class is a Java keyword and cannot name a field, so Gson reads either a classx or a
         * class key into this field; when writing JSON, Gson uses the classx name.
         */
        @SerializedName(value = "classx", alternate = "class")
        private String classx;
        private String code_name;
        private String tixing;
        private String method;
        private String answers;
        private String h_content;
        private String pointsvalue;
        private String degree;
        private String catename;
        private String item_id;
        private String year;
        private String grade;
        /**
         * Answer choices as plain strings, kept in list order; null when never set.
         */
        private List<String> options;
        /**
         * List of RePractice entries, stored as given; may be null.
         */
        private List<RePractice> my_practice;

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setTixing(String tixing) {
            this.tixing = tixing;
        }

        public String getTixing() {
            return tixing;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getMethod() {
            return method;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public String getAnswers() {
            return answers;
        }

        public void setH_content(String h_content) {
            this.h_content = h_content;
        }

        public String getH_content() {
            return h_content;
        }

        public void setPointsvalue(String pointsvalue) {
            this.pointsvalue = pointsvalue;
        }

        public String getPointsvalue() {
            return pointsvalue;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getDegree() {
            return degree;
        }

        public void setCatename(String catename) {
            this.catename = catename;
        }

        public String getCatename() {
            return catename;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getYear() {
            return year;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getGrade() {
            return grade;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public List<String> getOptions() {
            return options;
        }

        public String getClassx() {
            return classx;
        }

        public void setClassx(String classx) {
            this.classx = classx;
        }

        /**
         * Returns the stored list itself, so changes made through it affect this Ques.
         */
        public List<RePractice> getMy_practice() {
            return my_practice;
        }

        public void setMy_practice(List<RePractice> my_practice) {
            this.my_practice = my_practice;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }

        public String getCode_name() {
            return code_name;
        }
    }
}
