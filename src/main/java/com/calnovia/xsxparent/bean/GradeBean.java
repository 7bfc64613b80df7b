package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of getGrade(db_id): the grades to choose from.
 */
public class GradeBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String value; // grade name, shown and sent

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
