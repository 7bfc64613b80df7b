/*
 * Carries a response made of an int status code, three paging values and a list of Data records.
 * Each record holds status fields, times, school placement values and an image status object
 * borrowed from MyHWListBean. Apart from the class key mapping, every member is a plain field with
 * a getter and setter, so the type holds no logic and enforces no ranges.
 */
package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineHWListBean {
    /**
     * Unlike the paging fields, code is an int, so it reads as 0 when no value was set.
     */
    private int code;
    /**
     * count, limit and page are Strings, so any arithmetic needs parsing first. For example, with
     * page "3" and limit "20", 3 × 20 = 60 is already past a count of "45".
     */
    private String count;
    /**
     * Returned as stored; it is null when no list was set.
     */
    private List<Data> data;
    private String limit;
    private String page;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getLimit() {
        return limit;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Every field of a record is a String, including statuses and times, so numeric comparisons
     * must parse first: compared as text, "10" sorts before "9".
     */
    public static class Data {
        private String id;
        private String work_id;
        private String unum;
        private String name;
        private String rec_status;
        private String title;
        private String subject;
        private String student_status;
        private String ctime;
        private String wctime;
        private String send_status;
        private String pigai_status;
        private String modify_status;
        private String report_model;
        private String semester;
        private String bz_type;
        private String ol_type;
        private String start_time;
        private String end_time;
        private String school;
        private String grade;
        /**
         * "class" is a Java keyword and cannot name a field, so the value lives in classx. With
         * Gson, either the key "classx" or the alternate "class" fills it on reading, and writing
         * always uses "classx". If both keys appear, Gson keeps whichever it read last.
         */
        @SerializedName(value = "classx", alternate = "class")
        private String classx;
        /**
         * Unlike the other fields, this name starts with a capital letter. Its type is the nested
         * ImgStatus of MyHWListBean, so changes to that class change this record too.
         */
        private MyHWListBean.ImgStatus ImgStatus;

        public MyHWListBean.ImgStatus getImgStatus() {
            return ImgStatus;
        }

        /**
         * The parameter is the lower-case imgStatus, so the bare ImgStatus on the left refers to
         * the field, not the argument.
         */
        public void setImgStatus(MyHWListBean.ImgStatus imgStatus) {
            ImgStatus = imgStatus;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setWork_id(String work_id) {
            this.work_id = work_id;
        }

        public String getWork_id() {
            return work_id;
        }

        public void setUnum(String unum) {
            this.unum = unum;
        }

        public String getUnum() {
            return unum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setRec_status(String rec_status) {
            this.rec_status = rec_status;
        }

        public String getRec_status() {
            return rec_status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubject() {
            return subject;
        }

        public void setStudent_status(String student_status) {
            this.student_status = student_status;
        }

        public String getStudent_status() {
            return student_status;
        }

        public void setWctime(String wctime) {
            this.wctime = wctime;
        }

        public String getWctime() {
            return wctime;
        }

        public void setSend_status(String send_status) {
            this.send_status = send_status;
        }

        public String getSend_status() {
            return send_status;
        }

        public void setPigai_status(String pigai_status) {
            this.pigai_status = pigai_status;
        }

        public String getPigai_status() {
            return pigai_status;
        }

        public void setModify_status(String modify_status) {
            this.modify_status = modify_status;
        }

        public String getModify_status() {
            return modify_status;
        }

        public void setReport_model(String report_model) {
            this.report_model = report_model;
        }

        public String getReport_model() {
            return report_model;
        }

        public void setSemester(String semester) {
            this.semester = semester;
        }

        public String getSemester() {
            return semester;
        }

        public void setBz_type(String bz_type) {
            this.bz_type = bz_type;
        }

        public String getBz_type() {
            return bz_type;
        }

        public void setOl_type(String ol_type) {
            this.ol_type = ol_type;
        }

        public String getOl_type() {
            return ol_type;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getEnd_time() {
            return end_time;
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

        /**
         * Returns the value read from either the classx or the class key.
         */
        public String getClassx() {
            return classx;
        }

        public void setClassx(String classx) {
            this.classx = classx;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
