package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * One page of the student's homework list (getMyHWList). total is the count of all items as text.
 */
public class MyHWListBean {

    private String total;
    private List<Data> data;

    public String getTotal() {
        return total;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One homework. ol_type tells online from offline homework; ImgStatus carries the scanned paper
     * images of offline homework.
     */
    public static class Data {

        private String id;
        private String title;
        private String subject;
        private String time;
        private String start_time;
        private String end_time;
        private String ol_type;
        private String bz_type;
        private String pigai_status;
        private int can_do;
        private String examcode;
        /**
         * The key is spelled "ImgStatus", as in OnlineHWListBean.
         */
        private ImgStatus ImgStatus;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubject() {
            return subject;
        }

        public String getTime() {
            return time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getOl_type() {
            return ol_type;
        }

        public String getBz_type() {
            return bz_type;
        }

        public String getPigai_status() {
            return pigai_status;
        }

        public int getCan_do() {
            return can_do;
        }

        public String getExamcode() {
            return examcode;
        }

        public ImgStatus getImgStatus() {
            return ImgStatus;
        }
    }

    /**
     * code 200 means the images are ready; data then holds their urls, otherwise msg says why not.
     */
    public static class ImgStatus {

        private int code;
        private List<String> data;
        private String msg;

        public int getCode() {
            return code;
        }

        public List<String> getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }
    }
}
