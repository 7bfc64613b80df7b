/*
 * Models an exam catalogue response in three levels: a status, version and error message at the
 * top, a Data list of ExamDataBean groups, and inside each group an infoList of InfoListBean
 * items. Groups and items each carry an int order and a title. The top-level field names start
 * with capitals.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class ExamInfoBean {

    /**
     * Status, Ver, ErrMsg and Data keep capitalised names, so a name-based JSON mapping must see
     * keys spelled the same way.
     */
    private int Status;
    private String Ver;
    private String ErrMsg;
    private List<ExamDataBean> Data;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getVer() {
        return Ver;
    }

    public void setVer(String Ver) {
        this.Ver = Ver;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public List<ExamDataBean> getData() {
        return Data;
    }

    public void setData(List<ExamDataBean> Data) {
        this.Data = Data;
    }

    public static class ExamDataBean {

        private int etId;
        private String title;
        private int order;
        /**
         * Items of this group; null when not set.
         */
        private List<InfoListBean> infoList;

        public int getEtId() {
            return etId;
        }

        public void setEtId(int etId) {
            this.etId = etId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<InfoListBean> infoList) {
            this.infoList = infoList;
        }

        public static class InfoListBean {

            private int eiid;
            /**
             * etid is spelled in lower case, while the parent's field is etId; the two are
             * separate fields on separate classes, and nothing here links or checks them.
             */
            private int etid;
            private String title;
            private int order;
            /**
             * Held as an int, not a boolean; this class reads no meaning into its value.
             */
            private int isCentCourse;
            /**
             * String stored and returned as given, with no parsing.
             */
            private String eiIco;

            public int getEiid() {
                return eiid;
            }

            public void setEiid(int eiid) {
                this.eiid = eiid;
            }

            public int getEtid() {
                return etid;
            }

            public void setEtid(int etid) {
                this.etid = etid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getIsCentCourse() {
                return isCentCourse;
            }

            public void setIsCentCourse(int isCentCourse) {
                this.isCentCourse = isCentCourse;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public String getEiIco() {
                return eiIco;
            }

            public void setEiIco(String eiIco) {
                this.eiIco = eiIco;
            }
        }
    }
}
