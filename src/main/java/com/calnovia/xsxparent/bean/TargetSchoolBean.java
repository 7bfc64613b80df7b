/*
 * Carries the target-school list of the reply; each Data entry holds only a school name, read
 * through getSchool.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * The student's target schools (myExamTargetSchool).
 */
public class TargetSchoolBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String school;

        public String getSchool() {
            return school;
        }
    }
}
