/*
 * Wraps the summary in data, which splits into data1, a list of per-label counts, and data2,
 * per-subject correction lists in three buckets. Only getters exist, so values come from the reply
 * and stay fixed. Any missing list or object reads as null, so callers must check it before
 * iterating.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Error book summary of a public account (getPublicCuoTiBen).
 */
public class PublicCuoTiBenBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Data1Detail> data1;
        private Data2 data2;

        public List<Data1Detail> getData1() {
            return data1;
        }

        public Data2 getData2() {
            return data2;
        }
    }

    /**
     * Corrections per subject: right (rg), half right and wrong.
     */
    public static class Data2 {

        private List<DingZhengDetail> rg;
        private List<DingZhengDetail> half_rg;
        private List<DingZhengDetail> err;

        public List<DingZhengDetail> getRg() {
            return rg;
        }

        public List<DingZhengDetail> getHalf_rg() {
            return half_rg;
        }

        public List<DingZhengDetail> getErr() {
            return err;
        }
    }

    public static class Data1Detail {

        private String label;
        /**
         * count is text here, unlike the int count of DingZhengDetail, so a caller needing a
         * number must parse it, e.g. "12" to 12.
         */
        private String count;

        public String getLabel() {
            return label;
        }

        public String getCount() {
            return count;
        }
    }

    public static class DingZhengDetail {

        private String subject;
        private int count;

        public String getSubject() {
            return subject;
        }

        public int getCount() {
            return count;
        }
    }
}
