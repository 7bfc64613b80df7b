/*
 * Wraps one question's detail: data holds the question stem and its list of RePractice entries,
 * with getters only and no setters.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * One photographed question with its practices (getTopicDetail).
 */
public class TopicDetailResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String stem;
        private List<RePractice> my_repractice;

        public String getStem() {
            return stem;
        }

        public List<RePractice> getMy_repractice() {
            return my_repractice;
        }
    }
}
