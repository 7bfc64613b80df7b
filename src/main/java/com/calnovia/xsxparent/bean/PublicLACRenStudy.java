/*
 * Nests four result groups under data. data1 and data2 are Total objects, each a label, an int
 * count and a per-subject Detail list. data3 and data4 are per-subject lists of CuoYinDetail label
 * counts. Server values have getters only; the one mutable value is Data4.selected, which the
 * screen sets. Missing lists and objects read as null.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Recent study of a public account (getPubRecentlyStudy): papers done (data1), photos collected
 * (data2), corrections per subject (data3) and error causes per subject (data4).
 */
public class PublicLACRenStudy {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * data1 and data2 share the Total type, so each holds a total count next to its
         * per-subject split.
         */
        private Total data1;
        private Total data2;
        private List<Data3> data3;
        private List<Data4> data4;

        public Total getData1() {
            return data1;
        }

        public Total getData2() {
            return data2;
        }

        public List<Data3> getData3() {
            return data3;
        }

        public List<Data4> getData4() {
            return data4;
        }
    }

    /**
     * A total with its split per subject.
     */
    public static class Total {

        private String label;
        private int count;
        private List<Detail> detail;

        public String getLabel() {
            return label;
        }

        public int getCount() {
            return count;
        }

        public List<Detail> getDetail() {
            return detail;
        }
    }

    public static class Detail {

        private String subject;
        /**
         * Detail.count is text while Total.count and CuoYinDetail.count are int, so summing
         * details, e.g. "3" and "4" to 7, needs parsing first.
         */
        private String count;

        public String getSubject() {
            return subject;
        }

        public String getCount() {
            return count;
        }
    }

    public static class Data3 {

        private String subject;
        private List<CuoYinDetail> detail;

        public String getSubject() {
            return subject;
        }

        public List<CuoYinDetail> getDetail() {
            return detail;
        }
    }

    /**
     * selected is client state only.
     */
    public static class Data4 {

        private String subject;
        private List<CuoYinDetail> detail;
        /**
         * selected is not in the reply, so it starts false on each freshly read object and lasts
         * only as long as that object.
         */
        private boolean selected;

        public String getSubject() {
            return subject;
        }

        public List<CuoYinDetail> getDetail() {
            return detail;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class CuoYinDetail {

        private String label;
        private int count;

        public String getLabel() {
            return label;
        }

        public int getCount() {
            return count;
        }
    }
}
