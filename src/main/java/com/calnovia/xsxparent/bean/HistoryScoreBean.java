/*
 * Nests three lists under Data: total tiles, followed subjects, and unmastered knowledge points
 * grouped by subject. Attention and TotalWeiZhangWo both carry a subject name and a list of
 * LastExamBean.Zhishidian, so the same knowledge-point type appears per followed subject and in
 * the overall unmastered list. Their counts differ in type: TotalExam.count is a string, while
 * Attention's weizhagnwo_count and TotalWeiZhangWo.count are ints.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of myExamHistoryScore and myHwHistoryScore: the totals, the followed subjects and the
 * unmastered knowledge points of a date range.
 */
public class HistoryScoreBean {

    /**
     * A single object; while it is null, none of the three lists can be reached, so callers check
     * it first.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Nothing here ties the three lists together: they are not kept the same length or in the
         * same order, and entries about one subject in attention and weizhangwo can be matched
         * only by the subject string.
         */
        private List<TotalExam> total_exam;
        private List<Attention> attention;
        private List<TotalWeiZhangWo> weizhangwo;

        public List<TotalExam> getTotal_exam() {
            return total_exam;
        }

        public void setTotal_exam(List<TotalExam> total_exam) {
            this.total_exam = total_exam;
        }

        public List<Attention> getAttention() {
            return attention;
        }

        public void setAttention(List<Attention> attention) {
            this.attention = attention;
        }

        public List<TotalWeiZhangWo> getWeizhangwo() {
            return weizhangwo;
        }

        public void setWeizhangwo(List<TotalWeiZhangWo> weizhangwo) {
            this.weizhangwo = weizhangwo;
        }
    }

    /**
     * One total tile, e.g. label "考试场次" with its count.
     */
    public static class TotalExam {

        private String label;
        /**
         * Text, not a number, so the tile shows it as sent, for example "12"; adding tiles
         * together needs parsing.
         */
        private String count;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * One followed subject. weizhagnwo_count (spelled as the server sends it) is the number of
     * unmastered knowledge points.
     */
    public static class Attention {

        private String subject;
        /**
         * avg and err are strings, so a value such as "85.5" keeps its decimal text exactly as
         * sent.
         */
        private String avg; // average score
        private String err; // number of wrong questions
        /**
         * An int, so an unset value reads as 0, which cannot be told apart from a real count of
         * zero.
         */
        private int weizhagnwo_count;
        private List<LastExamBean.Zhishidian> zhishidian;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAvg() {
            return avg;
        }

        public void setAvg(String avg) {
            this.avg = avg;
        }

        public String getErr() {
            return err;
        }

        public void setErr(String err) {
            this.err = err;
        }

        public int getWeizhagnwo_count() {
            return weizhagnwo_count;
        }

        public void setWeizhagnwo_count(int weizhagnwo_count) {
            this.weizhagnwo_count = weizhagnwo_count;
        }

        public List<LastExamBean.Zhishidian> getZhishidian() {
            return zhishidian;
        }

        public void setZhishidian(List<LastExamBean.Zhishidian> zhishidian) {
            this.zhishidian = zhishidian;
        }
    }

    /**
     * Unmastered knowledge points of one subject.
     */
    public static class TotalWeiZhangWo {

        private String subject;
        /**
         * Plays the same role as weizhagnwo_count in Attention under another name; as an int it
         * also reads 0 when unset.
         */
        private int count;
        private List<LastExamBean.Zhishidian> zhishidian;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<LastExamBean.Zhishidian> getZhishidian() {
            return zhishidian;
        }

        public void setZhishidian(List<LastExamBean.Zhishidian> zhishidian) {
            this.zhishidian = zhishidian;
        }
    }
}
