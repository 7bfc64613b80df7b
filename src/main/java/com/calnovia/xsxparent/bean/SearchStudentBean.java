package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Students matching a registration search (searchStudent). msg explains an empty result.
 */
public class SearchStudentBean {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Data> data;

        public List<Data> getData() {
            return data;
        }
    }

    /**
     * desc is the school and class shown beside the name.
     */
    public static class Data {

        private String id;
        private String name;
        private String desc;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
