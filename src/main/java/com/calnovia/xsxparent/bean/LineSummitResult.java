package com.calnovia.xsxparent.bean;

/**
 * Reply of sublimeMyOnlineWork: whether another homework follows, and which.
 */
public class LineSummitResult {

    private int is_last_question; // 1 when the submitted work was the last one
    private String next_work_id;
    private String next_work_name;

    public int getIs_last_question() {
        return is_last_question;
    }

    public void setIs_last_question(int is_last_question) {
        this.is_last_question = is_last_question;
    }

    public String getNext_work_id() {
        return next_work_id;
    }

    public void setNext_work_id(String next_work_id) {
        this.next_work_id = next_work_id;
    }

    public String getNext_work_name() {
        return next_work_name;
    }

    public void setNext_work_name(String next_work_name) {
        this.next_work_name = next_work_name;
    }
}
