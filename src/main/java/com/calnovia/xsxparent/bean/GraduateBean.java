package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of getGradeSelect: the entry years (入学年级) to filter by.
 */
public class GraduateBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One entry year: name is shown, value is sent. selected is client state only.
     */
    public static class Data {

        private String name;
        private String value;
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
