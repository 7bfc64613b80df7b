/*
 * Mutable holder that groups a student object, a work object, a tmp_id string, a list of
 * HWTopicBean entries and a DetailBean of counts; getters return the stored references, so edits
 * made through them change this bean.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class HWDataBean {
    private StudentInfo student;
    private WorkInfo work;
    private String tmp_id;
    /**
     * Null until set, so a missing list and an empty list are distinct states here.
     */
    private List<HWTopicBean> topic;
    private DetailBean detail;

    public StudentInfo getStudent() {
        return student;
    }

    public void setStudent(StudentInfo student) {
        this.student = student;
    }

    public WorkInfo getWork() {
        return work;
    }

    public void setWork(WorkInfo work) {
        this.work = work;
    }

    public String getTmp_id() {
        return tmp_id;
    }

    public void setTmp_id(String tmp_id) {
        this.tmp_id = tmp_id;
    }

    public List<HWTopicBean> getTopic() {
        return topic;
    }

    public void setTopic(List<HWTopicBean> topic) {
        this.topic = topic;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Three int counts that read 0 until set; nothing here derives them from the topic list or
     * checks them against its size, so they can disagree with it.
     */
    public static class DetailBean {
        private int right_num;
        private int error_num;
        private int rigor_num;

        public int getRight_num() {
            return right_num;
        }

        public void setRight_num(int right_num) {
            this.right_num = right_num;
        }

        public int getError_num() {
            return error_num;
        }

        public void setError_num(int error_num) {
            this.error_num = error_num;
        }

        public int getRigor_num() {
            return rigor_num;
        }

        public void setRigor_num(int rigor_num) {
            this.rigor_num = rigor_num;
        }
    }
}
