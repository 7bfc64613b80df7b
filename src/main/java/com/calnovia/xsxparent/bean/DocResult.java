package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of photoCatchItem: one page of the photo error-book documents, the per-tab counts in
 * header, and the total count.
 */
public class DocResult {

    private int code;
    private List<Header> header;
    private List<WordsBean> data;
    private String count; // total number of documents, a decimal number

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Header> getHeader() {
        return header;
    }

    public void setHeader(List<Header> header) {
        this.header = header;
    }

    public List<WordsBean> getData() {
        return data;
    }

    public void setData(List<WordsBean> data) {
        this.data = data;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
