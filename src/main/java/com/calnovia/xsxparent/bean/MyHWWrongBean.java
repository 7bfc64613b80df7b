/*
 * Models a wrong-question response for one homework: an int code, a WorkInfo header and a list of
 * QuesList questions. Each QuesList row mixes server fields with a selected flag that has no
 * special handling and is read and written like the rest. options, zuoda and xueba are typed
 * Object, so their JSON shape is decided at runtime. Zuoda describes an object holding a list of
 * image strings, but no field here is declared with that type.
 */
package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyHWWrongBean {
    private int code;



    private WorkInfo workInfo;



    /**
     * Null rather than empty when the key is missing.
     */
    private List<QuesList> quesList;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setWorkInfo(WorkInfo workInfo) {
        this.workInfo = workInfo;
    }

    public WorkInfo getWorkInfo() {
        return workInfo;
    }

    public void setQuesList(List<QuesList> quesList) {
        this.quesList = quesList;
    }

    public List<QuesList> getQuesList() {
        return quesList;
    }

    /**
     * Holds zuoda_img as a list of strings. QuesList.zuoda is declared Object, so Gson does not
     * produce a Zuoda for it, and a caller would have to convert it explicitly.
     */
    public static class Zuoda{
        private List<String> zuoda_img;

        public List<String> getZuoda_img() {
            return zuoda_img;
        }

        public void setZuoda_img(List<String> zuoda_img) {
            this.zuoda_img = zuoda_img;
        }
    }



    public static class QuesList {

        /**
         * Per-question int code, separate from the outer response code.
         */
        private int code;
        private String id;
        private String type;
        private String qtype;
        private String qid;
        private String content;
        private String answer_text;
        private String method;
        private String points;
        private String score;
        private String student_score;
        private String lv;
        private String ocr_id;
        private boolean is_wrong;//	是否是 错题本
        private boolean collect;//	是否收藏
        /**
         * Object fields receive whatever JSON shape arrives: a String, a Double, a List or a map.
         * Check the runtime type before casting.
         */
        private Object options;
        private Object zuoda;
        private Object xueba;
        /**
         * Defaults to false and is set through setSelected. A "selected" key in the JSON would
         * also fill it.
         */
        private boolean selected;
        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setQtype(String qtype) {
            this.qtype = qtype;
        }

        public String getQtype() {
            return qtype;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public String getQid() {
            return qid;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public Object getOptions() {
            return options;
        }

        public void setOptions(Object options) {
            this.options = options;
        }

        public void setAnswer_text(String answer_text) {
            this.answer_text = answer_text;
        }

        public String getAnswer_text() {
            return answer_text;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getMethod() {
            return method;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getPoints() {
            return points;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScore() {
            return score;
        }

        public void setStudent_score(String student_score) {
            this.student_score = student_score;
        }

        public String getStudent_score() {
            return student_score;
        }

        public Object getZuoda() {
            return zuoda;
        }

        public void setZuoda(Object zuoda) {
            this.zuoda = zuoda;
        }

        public void setLv(String lv) {
            this.lv = lv;
        }

        public String getLv() {
            return lv;
        }

        public void setIs_wrong(boolean is_wrong) {
            this.is_wrong = is_wrong;
        }

        /**
         * Returns the same field as isIs_wrong, so the two getters are interchangeable.
         */
        public boolean getIs_wrong() {
            return is_wrong;
        }

        public void setOcr_id(String ocr_id) {
            this.ocr_id = ocr_id;
        }

        public String getOcr_id() {
            return ocr_id;
        }

        public Object getXueba() {
            return xueba;
        }

        public void setXueba(Object xueba) {
            this.xueba = xueba;
        }

        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        /**
         * Returns the same field as isCollect.
         */
        public boolean getCollect() {
            return collect;
        }


        public boolean isIs_wrong() {
            return is_wrong;
        }

        public boolean isCollect() {
            return collect;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class WorkInfo {

        private String id;
        private String title;
        private String school;
        private String grade;
        private String subject;
        private String bz_type;

        /**
         * Maps the JSON key "class", which is reserved in Java, or "classx" onto this field. When
         * both keys are present, the later one wins.
         */
        @SerializedName(value = "classx", alternate = "class")
        private String classx;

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

        public void setBz_type(String bz_type) {
            this.bz_type = bz_type;
        }

        public String getBz_type() {
            return bz_type;
        }

        public String getClassx() {
            return classx;
        }

        public void setClassx(String classx) {
            this.classx = classx;
        }
    }
}
