/*
 * Mutable holder for one exam paper's details: text identifiers, title, organisation name, term, a
 * score string, a creation-time string, int year, version and question count, and one flag. Each
 * field is read and written only through its own getter and setter. No method derives or checks
 * anything, so unset strings stay null and unset ints stay 0.
 */
package com.calnovia.xsxparent.bean;

/*************************
 * 考试本地自定义类
 ***********************/
public class ExamNameItem {

    private String area_id; //分类id
    //原始试卷的创建时间
    private String qtime;
    /**
     * Stored as an int, so an unset count reads as 0 and cannot be told apart from a paper with no
     * questions.
     */
    private int question_count;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCalcul_score() {
        return calcul_score;
    }

    public void setCalcul_score(String calcul_score) {
        this.calcul_score = calcul_score;
    }

    /**
     * Kept as a String rather than a number, so any arithmetic on the score needs parsing first;
     * Java allows instance fields to be declared after the methods that use them, as here.
     */
    private String calcul_score;
    private boolean isNativePaper;  //是否原生计算过的卷

    /**
     * The boolean accessors follow the is/set pattern, so the bean property is named nativePaper;
     * it reads false until set.
     */
    public boolean isNativePaper() {
        return isNativePaper;
    }

    public void setNativePaper(boolean nativePaper) {
        isNativePaper = nativePaper;
    }

    private String id;
    private String title;
    private String relex;
    private String org_name;
    private int year;
    private int version_id;
    private String term;
    private String exam_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRelex() {
        return relex;
    }

    public void setRelex(String relex) {
        this.relex = relex;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getVersion_id() {
        return version_id;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getQtime() {
        return qtime;
    }

    public void setQtime(String qtime) {
        this.qtime = qtime;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(int question_count) {
        this.question_count = question_count;
    }
}
