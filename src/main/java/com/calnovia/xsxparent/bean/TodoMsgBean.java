package com.calnovia.xsxparent.bean;

/**
 * Number of unread to-do messages (getToDoMessage).
 */
public class TodoMsgBean {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * count is null when the key is missing.
     */
    public static class Data {

        private Integer count;

        public Integer getCount() {
            return count;
        }
    }
}
