/*
 * Reads a list of Data groups, each holding a Detail per subject, and each Detail lists its
 * editions as strings in data1. The picker records its choice on the Detail itself through
 * selected and selectedJiaoCai. JiaoCai wraps one edition name with its own selected flag.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Textbook editions per subject of a grade (getEditionV1, getSubjectByGrade).
 */
public class SubjectsJiaoCai {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private List<Detail> detail;

        public List<Detail> getDetail() {
            return detail;
        }
    }

    /**
     * One subject: data1 lists its editions. selected and selectedJiaoCai are client state.
     */
    public static class Detail {

        private String subject;
        private List<String> data1;
        /**
         * selectedJiaoCai stays null until set, so a subject with no choice yet has a null edition
         * rather than an empty one.
         */
        private String selectedJiaoCai;
        private boolean selected;

        public String getSubject() {
            return subject;
        }

        public List<String> getData1() {
            return data1;
        }

        public String getSelectedJiaoCai() {
            return selectedJiaoCai;
        }

        public void setSelectedJiaoCai(String selectedJiaoCai) {
            this.selectedJiaoCai = selectedJiaoCai;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * One edition in the picker.
     */
    public static class JiaoCai {

        /**
         * JiaoCai has setters for both fields, so it can be built one edition at a time from the
         * strings in data1.
         */
        private String jiaocai;
        private boolean selected;

        public String getJiaocai() {
            return jiaocai;
        }

        public void setJiaocai(String jiaocai) {
            this.jiaocai = jiaocai;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
