/*
 * Gathers one student's answers to a homework under data: the student's name, the homework's
 * isscore flag, a topic list pairing each answer with its original question, the score summary and
 * counts of right, wrong and half right answers. Topic links an Answer and an Original, each
 * carrying its own code. All values have getters only, so the object is read-only once built.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * One student's answers to a homework (getUnumWork).
 */
public class StuZuoDaDataBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private Student student;
        private Work work;
        private List<Topic> topic;
        private ScoreData score_data;
        private Detail detail;

        public Student getStudent() {
            return student;
        }

        public Work getWork() {
            return work;
        }

        public List<Topic> getTopic() {
            return topic;
        }

        public ScoreData getScore_data() {
            return score_data;
        }

        public Detail getDetail() {
            return detail;
        }
    }

    public static class Student {

        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Work {

        private String isscore;

        public String getIsscore() {
            return isscore;
        }
    }

    public static class ScoreData {

        /**
         * score, full_marks and un_correct are text; a ratio such as "45" out of "50" giving 90
         * percent needs both parsed first.
         */
        private String score;
        private String full_marks;
        private String un_correct;

        public String getScore() {
            return score;
        }

        public String getFull_marks() {
            return full_marks;
        }

        public String getUn_correct() {
            return un_correct;
        }
    }

    /**
     * Counts of right, wrong and half right answers.
     */
    public static class Detail {

        /**
         * The three counts are strings, unlike the int correct_status, so totals need parsing,
         * e.g. "8", "2" and "1" sum to 11 answers.
         */
        private String right_num;
        private String error_num;
        private String rigor_num;

        public String getRight_num() {
            return right_num;
        }

        public String getError_num() {
            return error_num;
        }

        public String getRigor_num() {
            return rigor_num;
        }
    }

    public static class Topic {

        /**
         * answer and original are separate objects, each with its own code; nothing here checks
         * that the two codes match.
         */
        private Answer answer;
        private Original original;

        public Answer getAnswer() {
            return answer;
        }

        public Original getOriginal() {
            return original;
        }
    }

    /**
     * correct_status is 1 once the answer is corrected.
     */
    public static class Answer {

        private String code;
        /**
         * A missing correct_status reads as 0, which is not the corrected value 1.
         */
        private int correct_status;
        private String score;
        private String result;

        public String getCode() {
            return code;
        }

        public int getCorrect_status() {
            return correct_status;
        }

        public String getScore() {
            return score;
        }

        public String getResult() {
            return result;
        }
    }

    public static class Original {

        private String code;
        private String content_href;

        public String getCode() {
            return code;
        }

        public String getContent_href() {
            return content_href;
        }
    }
}
