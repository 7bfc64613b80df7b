/*
 * Holds one student's name, tel, grade and tag list inside data, with getters only; any field the
 * reply omits reads as null, including the tags list.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * One student of a class, for editing (getStuInfo).
 */
public class StuInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String name;
        private String tel;
        private String grade;
        private List<String> tags;

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getGrade() {
            return grade;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
