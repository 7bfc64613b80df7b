/*
 * Lists every label as a name and a value, with a selected flag the picker sets; name also has a
 * setter, so a label's name can be changed on the client.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * All student labels (allTags).
 */
public class StudentLabel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * selected is client state only.
     */
    public static class Data {

        private String name;
        private String value;
        /**
         * selected starts false on each freshly read item.
         */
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
