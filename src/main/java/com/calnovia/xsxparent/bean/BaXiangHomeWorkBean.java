/*
 * Models a homework list response: an int code, a list of QuesList question records and a list of
 * SubjectList entries. The list fields are capitalised to match their types' names, so a
 * name-based JSON mapping expects the keys QuesList and SubjectList. Each QuesList item implements
 * Serializable and adds a selected flag to the question data.
 */
package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 八翔作业列表
 */
public class BaXiangHomeWorkBean {

    private int code;
    /**
     * Field and type share the name QuesList; inside this class the identifier means the field in
     * expressions and the type in declarations.
     */
    private List<QuesList> QuesList;
    private List<SubjectList> SubjectList;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Stores the given list itself, not a copy; passing null makes getQuesList return null.
     */
    public void setQuesList(List<QuesList> QuesList) {
        this.QuesList = QuesList;
    }

    public List<QuesList> getQuesList() {
        return QuesList;
    }

    public void setSubjectList(List<SubjectList> SubjectList) {
        this.SubjectList = SubjectList;
    }

    public List<SubjectList> getSubjectList() {
        return SubjectList;
    }

    /**
     * Implements Serializable, so every field value must also be serializable when an item goes
     * through Java serialization; code_name, typed Object, depends on what is stored in it.
     */
    public static class QuesList  implements Serializable{

        private String code;
        private String id;
        private String subject;
        /**
         * Java forbids a field called class, so Gson accepts either the classx or the class key
         * here and writes classx back out.
         */
        @SerializedName(value = "classx", alternate = "class")
        private String classx;
        private String tixing;
        private String method;
        private String answers;
        private String h_content;
        private String pointsvalue;
        private String degree;
        private String catename;
        private String subject_name;
        /**
         * Typed Object, so it holds whatever was stored: when Gson fills it, it becomes a String,
         * Double, List or Map depending on the JSON value. Callers must check the type before
         * casting.
         */
        private Object code_name;
        private String newContent;
        private String year;
        private String grade;
        private List<String> options;
        /**
         * Defaults to false unless setSelected or a selected JSON key sets it.
         */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubject() {
            return subject;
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


        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getSubject_name() {
            return subject_name;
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

        public Object getCode_name() {
            return code_name;
        }

        public void setCode_name(Object code_name) {
            this.code_name = code_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNewContent() {
            return newContent;
        }

        public void setNewContent(String newContent) {
            this.newContent = newContent;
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
    }

}
