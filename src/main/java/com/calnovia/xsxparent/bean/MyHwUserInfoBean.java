package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Student and membership info of the homework centre (getMyHWCenterData). The user is under "info".
 */
public class MyHwUserInfoBean {

    private Info info;

    public Info getInfo() {
        return info;
    }

    /**
     * is_vip is 1 for a member; endtime is when membership ends.
     */
    public static class Info {

        private String name;
        private String school;
        private String grade;
        /**
         * "class" is a Java keyword, so the field is named classx. Gson reads either "classx" or
         * "class" and writes "classx".
         */
        @SerializedName(value = "classx", alternate = "class")
        private String classx;
        private String graduate;
        private int is_vip;
        private String endtime;

        public String getName() {
            return name;
        }

        public String getSchool() {
            return school;
        }

        public String getGrade() {
            return grade;
        }

        public String getClassx() {
            return classx;
        }

        public String getGraduate() {
            return graduate;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
