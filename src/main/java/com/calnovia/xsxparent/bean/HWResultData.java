/*
 * Six int counters, split into obj_ and subjective_ groups with right, error and un_correct in
 * each. All read 0 until set. No method adds them up or checks one against another, so any total
 * is the caller's own sum, for instance 3 + 1 + 2 = 6 across the obj_ group.
 */
package com.calnovia.xsxparent.bean;

public class HWResultData {
    private int obj_right;
    private int obj_error;
    /**
     * As an int, 0 cannot tell an unset count from a real zero.
     */
    private int obj_un_correct;
    private int subjective_right;
    private int subjective_error;
    private int subjective_un_correct;

    public int getObj_right() {
        return obj_right;
    }

    public void setObj_right(int obj_right) {
        this.obj_right = obj_right;
    }

    public int getObj_error() {
        return obj_error;
    }

    public void setObj_error(int obj_error) {
        this.obj_error = obj_error;
    }

    public int getObj_un_correct() {
        return obj_un_correct;
    }

    public void setObj_un_correct(int obj_un_correct) {
        this.obj_un_correct = obj_un_correct;
    }

    public int getSubjective_right() {
        return subjective_right;
    }

    public void setSubjective_right(int subjective_right) {
        this.subjective_right = subjective_right;
    }

    public int getSubjective_error() {
        return subjective_error;
    }

    public void setSubjective_error(int subjective_error) {
        this.subjective_error = subjective_error;
    }

    public int getSubjective_un_correct() {
        return subjective_un_correct;
    }

    public void setSubjective_un_correct(int subjective_un_correct) {
        this.subjective_un_correct = subjective_un_correct;
    }
}
