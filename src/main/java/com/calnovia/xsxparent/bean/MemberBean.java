package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Students or teachers that can be added to a class (allStudents, allTeachers, getStudents).
 */
public class MemberBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<StuData> data;

        public List<StuData> getData() {
            return data;
        }
    }

    /**
     * One member. selected is client state only; have is the server's flag for a member already in
     * the class.
     */
    public static class StuData {

        private int id;
        private String name;
        private int have;
        private List<String> tags;
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getHave() {
            return have;
        }

        public List<String> getTags() {
            return tags;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
