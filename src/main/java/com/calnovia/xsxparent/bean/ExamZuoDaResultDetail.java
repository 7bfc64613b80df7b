/*
 * Holds the reply as a plain bean: the outer object wraps a single Data, and Data groups the
 * answer text with two lists whose element types are defined elsewhere, in ExamPracticeBean and
 * RePractice.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of myExamTopicDetail: the answer, explanation videos and practice records of one exam
 * question.
 */
public class ExamZuoDaResultDetail {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Shares the WeiKe type with ExamPracticeBean, so a change to that class changes how
         * videos are read in both places.
         */
        private List<ExamPracticeBean.WeiKe> weike;
        private String answer; // correct answer, empty when none
        private List<RePractice> my_repractice;

        public List<ExamPracticeBean.WeiKe> getWeike() {
            return weike;
        }

        public void setWeike(List<ExamPracticeBean.WeiKe> weike) {
            this.weike = weike;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public List<RePractice> getMy_repractice() {
            return my_repractice;
        }

        public void setMy_repractice(List<RePractice> my_repractice) {
            this.my_repractice = my_repractice;
        }
    }
}
