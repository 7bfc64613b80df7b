/*
 * Wraps one homework question's detail in a single data object. That object is null when the reply
 * has none, so it has to be checked before the answer, videos or practice records are read.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of myHwTopicDetail: the answer, explanation videos and practice records of one homework
 * question.
 */
public class HwZuoDaResultDetail {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String answer_text; // correct answer, empty when none
        private List<ExamPracticeBean.WeiKe> weike;
        /**
         * Same RePractice type as HwTeaListBean.QuesList, where the field is named my_repractice
         * instead.
         */
        private List<RePractice> my_practice;

        public String getAnswer_text() {
            return answer_text;
        }

        public void setAnswer_text(String answer_text) {
            this.answer_text = answer_text;
        }

        public List<ExamPracticeBean.WeiKe> getWeike() {
            return weike;
        }

        public void setWeike(List<ExamPracticeBean.WeiKe> weike) {
            this.weike = weike;
        }

        public List<RePractice> getMy_practice() {
            return my_practice;
        }

        public void setMy_practice(List<RePractice> my_practice) {
            this.my_practice = my_practice;
        }
    }
}
