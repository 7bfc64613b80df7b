/*
 * Holds one homework's current settings alongside the option lists used to change them: bz_type is
 * picked from bz_list, subject from sublist and classx from classlist. Picked options are
 * FilterContent label/value strings, while classes use ClassFilterContent, with an int id and a
 * selected flag for multiple choice. classx is one string of ids, so matching it against classlist
 * means splitting it and comparing each part with each class's int value.
 */
package com.calnovia.xsxparent.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of takeWorkMsg: the settings of a released homework and the options to edit them.
 */
public class HwInfoBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String title;
        private String subject;
        /**
         * start_time and end_time stay in whatever text format the reply uses; nothing here parses
         * or orders them.
         */
        private String start_time;
        private String end_time;
        private String bz_type; // homework type
        /**
         * The key "class" is a Java keyword and cannot be a field name, so Gson reads either
         * "classx" or the alternate "class" into this field. On output Gson writes only "classx",
         * because alternates apply only when reading.
         */
        @SerializedName(value = "classx", alternate = "class")
        private String classx; // ids of the chosen classes
        private List<ClassFilterContent> classlist; // all classes to choose from
        /**
         * bz_list and sublist share FilterContent, so homework-type and subject options have the
         * same label/value shape.
         */
        private List<FilterContent> bz_list; // homework types to choose from
        private List<FilterContent> sublist; // subjects to choose from

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getBz_type() {
            return bz_type;
        }

        public void setBz_type(String bz_type) {
            this.bz_type = bz_type;
        }

        public String getClassx() {
            return classx;
        }

        public void setClassx(String classx) {
            this.classx = classx;
        }

        public List<ClassFilterContent> getClasslist() {
            return classlist;
        }

        public void setClasslist(List<ClassFilterContent> classlist) {
            this.classlist = classlist;
        }

        public List<FilterContent> getBz_list() {
            return bz_list;
        }

        public void setBz_list(List<FilterContent> bz_list) {
            this.bz_list = bz_list;
        }

        public List<FilterContent> getSublist() {
            return sublist;
        }

        public void setSublist(List<FilterContent> sublist) {
            this.sublist = sublist;
        }
    }

    /**
     * One option: label is shown, value is what the row shows after picking.
     */
    public static class FilterContent {

        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One class: label is its name, value its id. selected is client state only.
     */
    public static class ClassFilterContent {

        private String label;
        /**
         * An int, while classx holds the chosen ids as one String, so one side must be converted
         * to compare them, for example with Integer.toString(value).
         */
        private int value;
        /**
         * Starts false on every parsed class; the reply's choice lives in classx, so selection
         * must be set from it.
         */
        private boolean selected;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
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
