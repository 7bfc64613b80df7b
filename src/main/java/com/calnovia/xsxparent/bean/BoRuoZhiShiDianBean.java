/*
 * Models a response about knowledge points: an int code and one Data block with a name, subject,
 * score and item fields, plus a list of Zhishidian entries. Each Zhishidian pairs a knowledge
 * point with rate and score values. Apart from code and chongfucishu, every value is a String, so
 * callers must parse numbers themselves.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class BoRuoZhiShiDianBean {

    /**
     * Int status code of the response; 0 when absent or never set.
     */
    private int code;
    /**
     * Null until setData is called or the field is filled from input.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Here the zhishidian field is the list of entries, while the Zhishidian class below uses the
     * same name for a single String, so the two are easy to confuse.
     */
    public static class Data {

        private String name;
        private String subject;
        private String b_zhansheng;
        private String n_zhansheng;
        private String score;
        private String is_level;
        private String item_id;
        private String item_name;
        private List<Zhishidian> zhishidian;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getB_zhansheng() {
            return b_zhansheng;
        }

        public void setB_zhansheng(String b_zhansheng) {
            this.b_zhansheng = b_zhansheng;
        }

        public String getN_zhansheng() {
            return n_zhansheng;
        }

        public void setN_zhansheng(String n_zhansheng) {
            this.n_zhansheng = n_zhansheng;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getIs_level() {
            return is_level;
        }

        public void setIs_level(String is_level) {
            this.is_level = is_level;
        }

        public List<Zhishidian> getZhishidian() {
            return zhishidian;
        }

        /**
         * Keeps the given list itself; later edits by the caller are visible through
         * getZhishidian.
         */
        public void setZhishidian(List<Zhishidian> zhishidian) {
            this.zhishidian = zhishidian;
        }
    }

    public static class Zhishidian {

        private String zhishidian;
        private String knolno;
        private String defenlv;
        /**
         * The only int field in the entry, so it reads as 0 when missing, whereas the String
         * fields read as null.
         */
        private int chongfucishu;
        private String tea_score;
        private String my_score;
        private String tea_code;
        private String b_defenlv;

        /**
         * Sets the String on one entry, not the list of the same name in Data.
         */
        public void setZhishidian(String zhishidian) {
            this.zhishidian = zhishidian;
        }

        public String getZhishidian() {
            return zhishidian;
        }

        public void setKnolno(String knolno) {
            this.knolno = knolno;
        }

        public String getKnolno() {
            return knolno;
        }

        public String getMy_score() {
            return my_score;
        }

        public void setMy_score(String my_score) {
            this.my_score = my_score;
        }

        public String getTea_score() {
            return tea_score;
        }

        public void setTea_score(String tea_score) {
            this.tea_score = tea_score;
        }

        public String getTea_code() {
            return tea_code;
        }

        public void setTea_code(String tea_code) {
            this.tea_code = tea_code;
        }

        public String getB_defenlv() {
            return b_defenlv;
        }

        public void setB_defenlv(String b_defenlv) {
            this.b_defenlv = b_defenlv;
        }

        public int getChongfucishu() {
            return chongfucishu;
        }

        public void setChongfucishu(int chongfucishu) {
            this.chongfucishu = chongfucishu;
        }

        public String getDefenlv() {
            return defenlv;
        }

        public void setDefenlv(String defenlv) {
            this.defenlv = defenlv;
        }
    }
}
