/*
 * Wraps one page of the error book in a data object that holds the last page number and that
 * page's questions.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of getErrorList: one page of the error book.
 */
public class ErrorListResult {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * An int, so a reply that omits it leaves the default 0.
         */
        private int last_page;
        /**
         * Items are ErrorBean, the same type the detail screen receives.
         */
        private List<ErrorBean> data;

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public List<ErrorBean> getData() {
            return data;
        }

        public void setData(List<ErrorBean> data) {
            this.data = data;
        }
    }
}
