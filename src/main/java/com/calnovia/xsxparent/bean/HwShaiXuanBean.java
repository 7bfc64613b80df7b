package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of getSelectData: the subjects and homework types to filter the homework list by.
 */
public class HwShaiXuanBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<String> subject;
        private List<String> bz_type; // homework types

        public List<String> getSubject() {
            return subject;
        }

        public void setSubject(List<String> subject) {
            this.subject = subject;
        }

        public List<String> getBz_type() {
            return bz_type;
        }

        public void setBz_type(List<String> bz_type) {
            this.bz_type = bz_type;
        }
    }

    /**
     * One filter entry; type 1 is a subject, 2 a homework type. selected is client state only.
     */
    public static class Status {

        private String value;
        private int type;
        private boolean selected;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
