/*
 * Reads the homework waiting for correction, nested two levels deep: the reply's data holds a
 * DataBean whose own data is the list. Each Data item carries identifiers, school placement, the
 * code who_correct, the template ids tmp_ids, an end time and three counts kept as strings. Fields
 * have getters only.
 */
package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Homework waiting to be corrected (todoData).
 */
public class RemainData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Callers reach an item through getData().getData(), and either level may be null when the
         * reply omits it.
         */
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }
    }

    /**
     * One homework. who_correct tells who corrects it; un_correct, sum_submit and sum_student are
     * counts shown as text.
     */
    public static class Data {

        private String id;
        private String title;
        private String subject;
        private String school;
        private String grade;
        private String graduate;
        /**
         * "class" is a Java keyword, so the field is named classx. Gson reads either "classx" or
         * "class" and writes "classx".
         */
        @SerializedName(value = "classx", alternate = "class")
        private String classx;
        private String class_name;
        private String isscore;
        /**
         * who_correct is the one int field of the item; if the reply omits it, it reads as 0.
         */
        private int who_correct;
        private List<String> tmp_ids;
        private String end_time;
        /**
         * The three counts are text, so a display can use them as is, while arithmetic, e.g. "30"
         * minus "5" to get 25, needs parsing first.
         */
        private String un_correct;
        private String sum_submit;
        private String sum_student;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubject() {
            return subject;
        }

        public String getSchool() {
            return school;
        }

        public String getGrade() {
            return grade;
        }

        public String getGraduate() {
            return graduate;
        }

        public String getClassx() {
            return classx;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getIsscore() {
            return isscore;
        }

        public int getWho_correct() {
            return who_correct;
        }

        public List<String> getTmp_ids() {
            return tmp_ids;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getUn_correct() {
            return un_correct;
        }

        public String getSum_submit() {
            return sum_submit;
        }

        public String getSum_student() {
            return sum_student;
        }
    }
}
