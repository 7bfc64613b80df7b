/*
 * Holds one exam paper reply under a single data object: the exam id, the total score as text, the
 * question count per type as TopicType pairs, and the list of questions. It has no logic; every
 * accessor reads or stores one field.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of creatExamV1, getXkwPaperDetail and paperLocalDetail: one exam paper with its
 * questions.
 */
public class ExamPagerDetailResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String total_score; // empty when the paper has no score
        /**
         * Text, not a number; it is kept exactly as the reply gave it.
         */
        private String exam_id;
        /**
         * Each TopicType count is a string, so a total over all types means parsing every entry
         * first.
         */
        private List<TopicType> questions_num; // question count per type
        /**
         * The questions are not grouped by type here; questions_num only reports how many there
         * are of each.
         */
        private List<QuestionsBean> questions;

        public String getTotal_score() {
            return total_score;
        }

        public void setTotal_score(String total_score) {
            this.total_score = total_score;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public List<TopicType> getQuestions_num() {
            return questions_num;
        }

        public void setQuestions_num(List<TopicType> questions_num) {
            this.questions_num = questions_num;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }
    }

    /**
     * How many questions of one type the paper holds.
     */
    public static class TopicType {

        private String type;
        private String count;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
