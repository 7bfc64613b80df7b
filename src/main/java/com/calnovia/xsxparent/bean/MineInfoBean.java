/*
 * Reads the mine-page profile (name, school and class list) from one data object, which is null
 * when the reply lacks it.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Profile shown on the mine page (getUserInfo).
 */
public class MineInfoBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String name;
        private String school;
        /**
         * One string per class; it is null, not empty, when the key is absent.
         */
        private List<String> class_list;

        public String getName() {
            return name;
        }

        public String getSchool() {
            return school;
        }

        public List<String> getClass_list() {
            return class_list;
        }
    }
}
