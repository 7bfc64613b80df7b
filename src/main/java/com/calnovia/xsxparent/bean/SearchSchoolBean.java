/*
 * Reads matching schools from a two-level wrapper: data holds a Data whose own data is the
 * ListData list, each pairing an id with an alias.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Schools matching a search (searchSchool).
 */
public class SearchSchoolBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<ListData> data;

        public List<ListData> getData() {
            return data;
        }
    }

    public static class ListData {

        private String id;
        private String alias;

        public String getId() {
            return id;
        }

        public String getAlias() {
            return alias;
        }
    }
}
