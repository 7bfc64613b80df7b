/*
 * Holds one parsed JSON reply as a tree of plain objects. There is a top-level code and a Data
 * object with counts and flags, the nested objects Pm, Weici and Student_info, and lists of
 * Subject_list, Score_info and Error_list; each Error_list holds its own list of Cuoti. Every
 * class only stores fields behind getters and setters, so values stay exactly as the parser or a
 * caller set them. The Gson annotation marks the tree for Gson, which by default matches each
 * field to the JSON key of the same name.
 */
package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Outer wrapper whose only state is code and data; the nested types are static, so each can be
 * created without an outer instance.
 */
public class StepForwardAnalysisBean {

    /**
     * Kept as an int and never checked here; a missing key leaves 0, so a caller should decide
     * which codes mean success before reading data.
     */
    private int code;
    /**
     * Null when the reply has no data object, so chained calls such as getData().getPm() need a
     * null check first.
     */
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

    /**
     * Payload object; its int fields default to 0 and its object or list fields to null when their
     * keys are missing.
     */
    public static class Data {

        private String item_name;
        /**
         * b_count, x_count and q_count are ints, so a missing key and a real zero both read as 0
         * and cannot be told apart.
         */
        private int b_count;
        private int x_count;
        private int q_count;
        private Pm pm;
        /**
         * An int rather than a boolean, so any integer the reply carries is kept as is; nothing
         * here maps it to true or false.
         */
        private int liankao_pm_if_open;
        private Weici weici;
        private Student_info student_info;
        /**
         * Each list field is null when absent and may also be empty, so iterate only after a null
         * check; the getters return the stored list itself, not a copy, so edits through it change
         * this object.
         */
        private List<Subject_list> subject_list;
        private List<Score_info> score_info;
        private List<Error_list> error_list;

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setSubject_list(List<Subject_list> subject_list) {
            this.subject_list = subject_list;
        }

        public List<Subject_list> getSubject_list() {
            return subject_list;
        }

        public void setB_count(int b_count) {
            this.b_count = b_count;
        }

        public int getB_count() {
            return b_count;
        }

        public void setX_count(int x_count) {
            this.x_count = x_count;
        }

        public int getX_count() {
            return x_count;
        }

        public void setQ_count(int q_count) {
            this.q_count = q_count;
        }

        public int getQ_count() {
            return q_count;
        }

        public void setPm(Pm pm) {
            this.pm = pm;
        }

        public Pm getPm() {
            return pm;
        }

        public void setLiankao_pm_if_open(int liankao_pm_if_open) {
            this.liankao_pm_if_open = liankao_pm_if_open;
        }

        public int getLiankao_pm_if_open() {
            return liankao_pm_if_open;
        }

        public void setWeici(Weici weici) {
            this.weici = weici;
        }

        public Weici getWeici() {
            return weici;
        }

        public void setStudent_info(Student_info student_info) {
            this.student_info = student_info;
        }

        public Student_info getStudent_info() {
            return student_info;
        }

        public void setScore_info(List<Score_info> score_info) {
            this.score_info = score_info;
        }

        public List<Score_info> getScore_info() {
            return score_info;
        }

        public void setError_list(List<Error_list> error_list) {
            this.error_list = error_list;
        }

        public List<Error_list> getError_list() {
            return error_list;
        }
    }

    /**
     * One entry of Data.subject_list: an id and a subject as Strings plus a selected flag.
     */
    public static class Subject_list {

        private String subject;
        private String id;
        /**
         * Public and also reachable through isSelected and setSelected, so direct writes and the
         * setter change the same value; it starts false unless the JSON or a caller sets it.
         */
        public boolean selected;

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubject() {
            return subject;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Object under Data.pm: an int flag, three String values and a level whose type is left open.
     */
    public static class Pm {

        /**
         * Same int-flag pattern as liankao_pm_if_open and weici_if_open; a missing key reads as 0.
         */
        private int pm_if_open;
        private String b_pm;
        private String x_pm;
        private String q_pm;
        /**
         * Declared as Object, so Gson fills it with whatever the JSON holds: a String for text, a
         * Double for any number (3 arrives as 3.0), a List for an array or a Map for an object.
         * Callers must check the runtime type before casting.
         */
        private Object level;

        public void setPm_if_open(int pm_if_open) {
            this.pm_if_open = pm_if_open;
        }

        public int getPm_if_open() {
            return pm_if_open;
        }

        public void setB_pm(String b_pm) {
            this.b_pm = b_pm;
        }

        public String getB_pm() {
            return b_pm;
        }

        public void setX_pm(String x_pm) {
            this.x_pm = x_pm;
        }

        public String getX_pm() {
            return x_pm;
        }

        public void setQ_pm(String q_pm) {
            this.q_pm = q_pm;
        }

        public String getQ_pm() {
            return q_pm;
        }

        public Object getLevel() {
            return level;
        }

        public void setLevel(Object level) {
            this.level = level;
        }
    }

    /**
     * Object under Data.weici with an int flag and two String values, laid out like Pm but with no
     * b_ value and no level.
     */
    public static class Weici {

        private int weici_if_open;
        private String q_weici;
        private String x_weici;

        public void setWeici_if_open(int weici_if_open) {
            this.weici_if_open = weici_if_open;
        }

        public int getWeici_if_open() {
            return weici_if_open;
        }

        public void setQ_weici(String q_weici) {
            this.q_weici = q_weici;
        }

        public String getQ_weici() {
            return q_weici;
        }

        public void setX_weici(String x_weici) {
            this.x_weici = x_weici;
        }

        public String getX_weici() {
            return x_weici;
        }
    }

    /**
     * Object under Data.student_info; every field is a String, the ids included, so a missing key
     * leaves null rather than 0.
     */
    public static class Student_info {

        private String id;
        private String item_id;
        private String school;
        private String grade;
        /**
         * class is a Java keyword, so the field is named classx; Gson fills it from a JSON key of
         * either classx or class and writes it out as classx, and if one object carries both keys
         * the one read later wins.
         */
        @SerializedName(value = "classx",alternate = {"class"})
        private String classx;
        private String name;
        private String examcode;
        private String unum;
        private String dep;
        private String mic_acyear;
        private String graduate;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_id() {
            return item_id;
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

        public String getClassx() {
            return classx;
        }

        public void setClassx(String classx) {
            this.classx = classx;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setExamcode(String examcode) {
            this.examcode = examcode;
        }

        public String getExamcode() {
            return examcode;
        }

        public void setUnum(String unum) {
            this.unum = unum;
        }

        public String getUnum() {
            return unum;
        }

        public void setDep(String dep) {
            this.dep = dep;
        }

        public String getDep() {
            return dep;
        }

        public void setMic_acyear(String mic_acyear) {
            this.mic_acyear = mic_acyear;
        }

        public String getMic_acyear() {
            return mic_acyear;
        }

        public void setGraduate(String graduate) {
            this.graduate = graduate;
        }

        public String getGraduate() {
            return graduate;
        }
    }

    /**
     * One row of Data.score_info; all twelve fields are String, so score, the averages and the _pm
     * and _num values must be parsed before arithmetic. Integer.parseInt or Float.parseFloat
     * throws when the text is null, empty or not a number.
     */
    public static class Score_info {

        private String subject;
        /**
         * Compared as text, "9".compareTo("10") is positive because '9' follows '1', so sort by
         * the parsed number, not by this String.
         */
        private String score;
        private String b_average;
        private String x_average;
        private String b_pm;
        private String x_pm;
        private String q_pm;
        private String b_num;
        private String x_num;
        /**
         * unum, examcode and name repeat fields of Student_info; the two copies are separate and
         * nothing here keeps them equal.
         */
        private String unum;
        private String examcode;
        private String name;


        public void setExamcode(String examcode) {
            this.examcode = examcode;
        }

        public String getExamcode() {
            return examcode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setUnum(String unum) {
            this.unum = unum;
        }

        public String getUnum() {
            return unum;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubject() {
            return subject;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScore() {
            return score;
        }

        public void setB_average(String b_average) {
            this.b_average = b_average;
        }

        public String getB_average() {
            return b_average;
        }

        public void setX_average(String x_average) {
            this.x_average = x_average;
        }

        public String getX_average() {
            return x_average;
        }

        public void setB_pm(String b_pm) {
            this.b_pm = b_pm;
        }

        public String getB_pm() {
            return b_pm;
        }

        public void setX_pm(String x_pm) {
            this.x_pm = x_pm;
        }

        public String getX_pm() {
            return x_pm;
        }

        public void setQ_pm(String q_pm) {
            this.q_pm = q_pm;
        }

        public String getQ_pm() {
            return q_pm;
        }

        public String getB_num() {
            return b_num;
        }

        public void setB_num(String b_num) {
            this.b_num = b_num;
        }

        public String getX_num() {
            return x_num;
        }

        public void setX_num(String x_num) {
            this.x_num = x_num;
        }
    }

    /**
     * One Data.error_list entry that groups a list of Cuoti under a subject String.
     */
    public static class Error_list {

        private String subject;
        /**
         * Null when absent and possibly empty; getCuoti returns the stored list itself, so changes
         * made through it alter this object.
         */
        private List<Cuoti> cuoti;

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubject() {
            return subject;
        }

        public void setCuoti(List<Cuoti> cuoti) {
            this.cuoti = cuoti;
        }

        public List<Cuoti> getCuoti() {
            return cuoti;
        }
    }

    /**
     * One element of Error_list.cuoti; all eight fields are String, so any numeric comparison
     * needs parsing first.
     */
    public static class Cuoti {

        private String obj_code;
        private String obj_score;
        /**
         * my_score and obj_score are both text, so equals treats "3" and "3.0" as different; parse
         * both to numbers before comparing them.
         */
        private String my_score;
        private String my_zhishidian;
        /**
         * The last four fields are stored verbatim as String, with no formatting or range check
         * applied here.
         */
        private String banjidefenlv;
        private String banjipingjunfen;
        private String nianduandefenlv;
        private String nianduanpingjunfen;

        public void setObj_code(String obj_code) {
            this.obj_code = obj_code;
        }

        public String getObj_code() {
            return obj_code;
        }

        public void setObj_score(String obj_score) {
            this.obj_score = obj_score;
        }

        public String getObj_score() {
            return obj_score;
        }

        public void setMy_score(String my_score) {
            this.my_score = my_score;
        }

        public String getMy_score() {
            return my_score;
        }

        public void setMy_zhishidian(String my_zhishidian) {
            this.my_zhishidian = my_zhishidian;
        }

        public String getMy_zhishidian() {
            return my_zhishidian;
        }

        public void setBanjidefenlv(String banjidefenlv) {
            this.banjidefenlv = banjidefenlv;
        }

        public String getBanjidefenlv() {
            return banjidefenlv;
        }

        public void setBanjipingjunfen(String banjipingjunfen) {
            this.banjipingjunfen = banjipingjunfen;
        }

        public String getBanjipingjunfen() {
            return banjipingjunfen;
        }

        public void setNianduandefenlv(String nianduandefenlv) {
            this.nianduandefenlv = nianduandefenlv;
        }

        public String getNianduandefenlv() {
            return nianduandefenlv;
        }

        public void setNianduanpingjunfen(String nianduanpingjunfen) {
            this.nianduanpingjunfen = nianduanpingjunfen;
        }

        public String getNianduanpingjunfen() {
            return nianduanpingjunfen;
        }
    }
}
