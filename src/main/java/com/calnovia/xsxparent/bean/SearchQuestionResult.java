/*
 * Holds the found questions as SearchBean items; the list is null when the reply omits it.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Similar questions (getSimilar).
 */
public class SearchQuestionResult {

    private List<SearchBean> data;

    public List<SearchBean> getData() {
        return data;
    }
}
