package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of getItemListAjax: one page of the student's exams.
 */
public class ItemListAjaxBean {

    private String total; // total number of exams, a decimal number
    private List<Data> data;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One exam. boruo_subject is the weak subject, empty when there is none.
     */
    public static class Data {

        private String id;
        private String name;
        private String time;
        private String boruo_subject;
        private List<Module> module; // which report links are open

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getBoruo_subject() {
            return boruo_subject;
        }

        public void setBoruo_subject(String boruo_subject) {
            this.boruo_subject = boruo_subject;
        }

        public List<Module> getModule() {
            return module;
        }

        public void setModule(List<Module> module) {
            this.module = module;
        }
    }

    /**
     * One report link of an exam, e.g. name "看试卷", and whether it is open.
     */
    public static class Module {

        private String name;
        private boolean open;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean getOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }
}
