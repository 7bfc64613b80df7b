/*
 * Carries a homework release from screen to screen: one screen fills it and writes it as Gson JSON
 * under the "dataString" extra, and the next parses it back into the same shape. It holds no
 * logic; each accessor only reads or stores one field. Gson maps fields by name, so a renamed
 * field no longer matches JSON written under the old name and comes back at its default, null for
 * a string and false for a flag.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * A homework being released: the cut question images plus the settings chosen on the release
 * screen. It travels between screens as Gson JSON under the "dataString" extra.
 */
public class CutSelectEntitiesResult {

    /**
     * The getter returns this very list, not a copy, so a screen that edits the returned list
     * changes what is serialized next.
     */
    private List<CutSelectEntity> cutSelectEntities;
    /**
     * A count held as text; code that does arithmetic with it parses it first.
     */
    private String question_sum;
    private String title;
    private String bz_type;
    private String subject;
    private String className;
    private String scores;
    /**
     * Times are stored as whatever text the release screen gave; no parsing or ordering check
     * happens here, so an end before the start passes through unchanged.
     */
    private String start_time;
    private String end_time;
    private String who_correct; // 1 老师批改, 2 学生批改
    private String is_add_score; // "1" or "0"
    private String is_allow_patch; // "1" or "0"
    private String grade;
    /**
     * Written only through its own setter, apart from is_add_score; nothing here keeps the flag
     * and the string in step.
     */
    private boolean hasScore;
    /**
     * Likewise independent of who_correct: setting one leaves the other as it was.
     */
    private boolean teacherCorrect;

    public List<CutSelectEntity> getCutSelectEntities() {
        return cutSelectEntities;
    }

    public void setCutSelectEntities(List<CutSelectEntity> cutSelectEntities) {
        this.cutSelectEntities = cutSelectEntities;
    }

    public String getQuestion_sum() {
        return question_sum;
    }

    public void setQuestion_sum(String question_sum) {
        this.question_sum = question_sum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBz_type() {
        return bz_type;
    }

    public void setBz_type(String bz_type) {
        this.bz_type = bz_type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWho_correct() {
        return who_correct;
    }

    public void setWho_correct(String who_correct) {
        this.who_correct = who_correct;
    }

    public String getIs_add_score() {
        return is_add_score;
    }

    public void setIs_add_score(String is_add_score) {
        this.is_add_score = is_add_score;
    }

    public String getIs_allow_patch() {
        return is_allow_patch;
    }

    public void setIs_allow_patch(String is_allow_patch) {
        this.is_allow_patch = is_allow_patch;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public boolean isHasScore() {
        return hasScore;
    }

    public void setHasScore(boolean hasScore) {
        this.hasScore = hasScore;
    }

    public boolean isTeacherCorrect() {
        return teacherCorrect;
    }

    public void setTeacherCorrect(boolean teacherCorrect) {
        this.teacherCorrect = teacherCorrect;
    }
}
