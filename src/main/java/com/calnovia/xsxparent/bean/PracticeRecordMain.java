/*
 * Holds a status code, an update string and a list of Data entries. Three nested shapes, Xq, M and
 * W, each pair the same four int counters (rep, urep, wk and bx) with a list of string ids. Data
 * repeats those four counters and adds type, msg and logoReS. Every member is a plain field with
 * accessors, so totals across the counters are never computed or checked here.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class PracticeRecordMain {

    /**
     * code is an int and update is a String, so only code falls back to 0 when unset.
     */
    private int code;
    private String update;
    /**
     * The list is typed to Data only, so Xq, M and W values cannot be placed in it.
     */
    private List<Data> data;

    public void setCode(int code) {
        this.code = code;
    }


    public int getCode() {
        return code;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Xq names its id list item_ids, while M and W name theirs item_id_str. Data stored under one
     * name will therefore not fill the other type's field.
     */
    public static class Xq {
        private List<String> item_ids;
        /**
         * The four counters are ints that default to 0, so a counter that was never set looks the
         * same as a real zero.
         */
        private int rep;
        private int urep;
        private int wk;
        private int bx;

        public void setRep(int rep) {
            this.rep = rep;
        }

        public int getRep() {
            return rep;
        }

        public void setUrep(int urep) {
            this.urep = urep;
        }

        public int getUrep() {
            return urep;
        }

        public void setWk(int wk) {
            this.wk = wk;
        }

        public int getWk() {
            return wk;
        }

        public void setBx(int bx) {
            this.bx = bx;
        }

        public int getBx() {
            return bx;
        }

        public void setItem_ids(List<String> item_ids) {
            this.item_ids = item_ids;
        }

        public List<String> getItem_ids() {
            return item_ids;
        }
    }

    /**
     * M and W have identical fields and accessors and differ only by class.
     */
    public static class M {
        private int rep;
        private int urep;
        private int wk;
        private int bx;
        private List<String> item_id_str;

        public List<String> getItem_id_str() {
            return item_id_str;
        }

        public void setItem_id_str(List<String> item_id_str) {
            this.item_id_str = item_id_str;
        }

        public void setRep(int rep) {
            this.rep = rep;
        }

        public int getRep() {
            return rep;
        }

        public void setUrep(int urep) {
            this.urep = urep;
        }

        public int getUrep() {
            return urep;
        }

        public void setWk(int wk) {
            this.wk = wk;
        }

        public int getWk() {
            return wk;
        }

        public void setBx(int bx) {
            this.bx = bx;
        }

        public int getBx() {
            return bx;
        }
    }


    public static class W {
        private int rep;
        private int urep;
        private int wk;
        private int bx;
        private List<String> item_id_str;

        public List<String> getItem_id_str() {
            return item_id_str;
        }

        public void setItem_id_str(List<String> item_id_str) {
            this.item_id_str = item_id_str;
        }

        public void setRep(int rep) {
            this.rep = rep;
        }

        public int getRep() {
            return rep;
        }

        public void setUrep(int urep) {
            this.urep = urep;
        }

        public int getUrep() {
            return urep;
        }

        public void setWk(int wk) {
            this.wk = wk;
        }

        public int getWk() {
            return wk;
        }

        public void setBx(int bx) {
            this.bx = bx;
        }

        public int getBx() {
            return bx;
        }
    }

    /**
     * Unlike Xq, M and W, Data has no id list; it carries the four counters alongside the text
     * fields type and msg.
     */
    public static class Data {

        private int rep;
        private int urep;
        private int wk;
        private int bx;
        private String type;
        private String msg;
        /**
         * PracticeRecordMainItem has a field with the same name and type.
         */
        private int logoReS;

        public int getRep() {
            return rep;
        }

        public void setRep(int rep) {
            this.rep = rep;
        }

        public int getUrep() {
            return urep;
        }

        public void setUrep(int urep) {
            this.urep = urep;
        }

        public int getWk() {
            return wk;
        }

        public void setWk(int wk) {
            this.wk = wk;
        }

        public int getBx() {
            return bx;
        }

        public void setBx(int bx) {
            this.bx = bx;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getLogoReS() {
            return logoReS;
        }

        public void setLogoReS(int logoReS) {
            this.logoReS = logoReS;
        }
    }
}
