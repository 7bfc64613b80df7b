/*
 * Models a homework report response. Besides code, it holds a WorkInfo header, a Top summary, a
 * list of Point entries (a point text with lv) and a list of WorkType entries (qtype with number
 * and wrong counts). Fields and accessors are grouped together in the outer class. All values are
 * stored as the server sends them, with no totals or rates computed here.
 */
package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

//获取作业报告
public class MyHWReportBean {
    private int code;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    /**
     * Header of the report. It is null when the response omits it.
     */
    private WorkInfo workInfo;

    public void setWorkInfo(WorkInfo workInfo) {
        this.workInfo = workInfo;
    }

    public WorkInfo getWorkInfo() {
        return workInfo;
    }


    private Top top;

    public void setTop(Top top) {
        this.top = top;
    }

    public Top getTop() {
        return top;
    }


    /**
     * The list element type and this field share the name point. Point also has its own String
     * field named point.
     */
    private List<Point> point;

    public List<Point> getPoint() {
        return point;
    }

    public void setPoint(List<Point> point) {
        this.point = point;
    }


    private List<WorkType> workType;

    public void setWorkType(List<WorkType> workType) {
        this.workType = workType;
    }

    public List<WorkType> getWorkType() {
        return workType;
    }


    /**
     * Per-question-type tally. number and wrong default to 0, and nothing enforces wrong <=
     * number.
     */
    public class WorkType {

        private int number;
        private int wrong;
        private String qtype;

        public void setNumber(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        public void setWrong(int wrong) {
            this.wrong = wrong;
        }

        public int getWrong() {
            return wrong;
        }

        public void setQtype(String qtype) {
            this.qtype = qtype;
        }

        public String getQtype() {
            return qtype;
        }

    }

    public class Point {

        private String point;
        private String lv;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getLv() {
            return lv;
        }

        public void setLv(String lv) {
            this.lv = lv;
        }

    }

    /**
     * Summary strings such as zhengque and point are stored as text, not numbers.
     */
    public class Top {

        private String point;
        private String obj;
        private String tea;
        private String zhengque;

        public void setZhengque(String zhengque) {
            this.zhengque = zhengque;
        }

        public String getZhengque() {
            return zhengque;
        }

        public void setObj(String obj) {
            this.obj = obj;
        }

        public String getObj() {
            return obj;
        }

        public void setTea(String tea) {
            this.tea = tea;
        }

        public String getTea() {
            return tea;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getPoint() {
            return point;
        }

    }

    public static class WorkInfo {

        private String id;
        private String title;
        private String school;
        private String grade;
        private String subject;
        /**
         * The JSON key "class" cannot be a Java field name, so it is mapped here. The key "classx"
         * is accepted too, and if both appear the later one wins.
         */
        @SerializedName(value = "classx", alternate = "class")
        private String classx;
        private String isscore;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getSchool() {
            return school;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getGrade() {
            return grade;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubject() {
            return subject;
        }

        public void setIsscore(String isscore) {
            this.isscore = isscore;
        }

        public String getIsscore() {
            return isscore;
        }


        public String getClassx() {
            return classx;
        }

        public void setClassx(String classx) {
            this.classx = classx;
        }
    }
}
