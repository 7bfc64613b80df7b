/*
 * Plain holder for one question's values: a y position with width and height, text content,
 * several ids, type codes and two boolean flags. It has no logic and only the default constructor,
 * so every field starts at its Java default (null, 0, 0f or false) until a setter or reflection
 * fills it.
 */
package com.calnovia.xsxparent.bean;

public class TopicItem{

    /**
     * The only float field; width and height are ints, and there is no x field in this class.
     */
    private float y;//y坐标
    private String stem;
    private int height;
    private int width;
    private String answer2;
    private String type;
    private String answer;
    private String parse;
    private String kpoints;
    /**
     * Gson-style field-name mapping would use the key isNewWriteArea, while the accessors
     * isNewWriteArea and setNewWriteArea give bean tools the property newWriteArea; the same split
     * applies to isPageOneShow.
     */
    private boolean isNewWriteArea;
    private String pigai_id;
    private boolean isPageOneShow;
    private String subject;
    /**
     * A String, unlike the two boolean fields, so tests on it are text comparisons with equals; it
     * is null when unset.
     */
    private String is_sub;
    private String question_id;
    private String work_id;
    /**
     * question_type is an int that defaults to 0, while type and qtype are Strings that default to
     * null; nothing here keeps the three consistent.
     */
    private int question_type;
    /**
     * Kept next to question_id as a separate String; nothing here links the two or checks that
     * they refer to different questions.
     */
    private String last_question_id;
    /**
     * Held as text, so ordering by it compares characters: "10" sorts before "9" unless the value
     * is parsed to a number first.
     */
    private String sort;//排序
    private String qtype;
    private String code;
    private String cuoyinreason;//错因

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public String getLast_question_id() {
        return last_question_id;
    }

    public void setLast_question_id(String last_question_id) {
        this.last_question_id = last_question_id;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(String is_sub) {
        this.is_sub = is_sub;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isPageOneShow() {
        return isPageOneShow;
    }

    public void setPageOneShow(boolean pageOneShow) {
        isPageOneShow = pageOneShow;
    }

    public String getPigai_id() {
        return pigai_id;
    }

    public void setPigai_id(String pigai_id) {
        this.pigai_id = pigai_id;
    }

    public boolean isNewWriteArea() {
        return isNewWriteArea;
    }

    public void setNewWriteArea(boolean newWriteArea) {
        isNewWriteArea = newWriteArea;
    }

    public String getKpoints() {
        return kpoints;
    }

    public void setKpoints(String kpoints) {
        this.kpoints = kpoints;
    }

    public String getParse() {
        return parse;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCuoyinreason() {
        return cuoyinreason;
    }

    public void setCuoyinreason(String cuoyinreason) {
        this.cuoyinreason = cuoyinreason;
    }
}
