/*
 * Models the last-exam summary returned as JSON: exam identity fields, then a list of Attention
 * entries. Each Attention holds one subject's score figures and a list of Zhishidian
 * knowledge-point entries, and each Zhishidian can carry a list of ExamPracticeBean.WeiKe items.
 * Numeric-looking values such as score and rank arrive as strings and are kept as strings, so any
 * arithmetic needs parsing by the caller.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * 上次考试
 */
public class LastExamBean {

    /**
     * code is a String here, unlike the int code in the other response beans in this package.
     */
    private String code;
    private String ctime;
    /**
     * Stored as an int as received, and not converted to a boolean here.
     */
    private int is_zhongkao;
    private String boruo_subject;
    private String item_name;
    /**
     * Null, not empty, when the key is absent.
     */
    private List<Attention> attention;
    private String item_id;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setAttention(List<Attention> attention) {
        this.attention = attention;
    }

    public List<Attention> getAttention() {
        return attention;
    }

    public String getBoruo_subject() {
        return boruo_subject;
    }

    public void setBoruo_subject(String boruo_subject) {
        this.boruo_subject = boruo_subject;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getIs_zhongkao() {
        return is_zhongkao;
    }

    public void setIs_zhongkao(int is_zhongkao) {
        this.is_zhongkao = is_zhongkao;
    }

    /**
     * Per-subject figures. Every value, including the counts, is a String, so a value such as "12"
     * must be parsed before any comparison or sum.
     */
    public static class Attention {

        private String score;
        private String cuoti_count;
        private String gap;
        private String weizhangwo_count;
        private String x_pm;
        private String b_pm;
        private String subject;
        private List<Zhishidian> zhishidian;

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubject() {
            return subject;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScore() {
            return score;
        }

        public String getGap() {
            return gap;
        }

        public void setGap(String gap) {
            this.gap = gap;
        }

        public List<Zhishidian> getZhishidian() {
            return zhishidian;
        }

        public void setZhishidian(List<Zhishidian> zhishidian) {
            this.zhishidian = zhishidian;
        }

        public String getCuoti_count() {
            return cuoti_count;
        }

        public void setCuoti_count(String cuoti_count) {
            this.cuoti_count = cuoti_count;
        }

        public String getWeizhangwo_count() {
            return weizhangwo_count;
        }

        public void setWeizhangwo_count(String weizhangwo_count) {
            this.weizhangwo_count = weizhangwo_count;
        }

        public String getX_pm() {
            return x_pm;
        }

        public void setX_pm(String x_pm) {
            this.x_pm = x_pm;
        }

        public String getB_pm() {
            return b_pm;
        }

        public void setB_pm(String b_pm) {
            this.b_pm = b_pm;
        }

    }

    /**
     * Knowledge-point entry. wk_have and the weike list are set on their own, so nothing here
     * keeps wk_have true only when weike is non-empty. Callers that need both should check both.
     */
    public static class Zhishidian {

        private boolean wk_have;
        private String cateId;
        private String label;
        /**
         * An int, unlike the string counts in Attention. It defaults to 0 when missing.
         */
        private int count;
        private List<ExamPracticeBean.WeiKe> weike;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isWk_have() {
            return wk_have;
        }

        public void setWk_have(boolean wk_have) {
            this.wk_have = wk_have;
        }

        public List<ExamPracticeBean.WeiKe> getWeike() {
            return weike;
        }

        public void setWeike(List<ExamPracticeBean.WeiKe> weike) {
            this.weike = weike;
        }

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }
    }


}
