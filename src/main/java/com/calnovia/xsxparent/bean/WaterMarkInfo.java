package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Text marks drawn over an answer image; the three lists run in parallel.
 */
public class WaterMarkInfo {

    private List<String> text;
    private List<String> left;
    private List<String> top;

    public List<String> getText() {
        return text;
    }

    public List<String> getLeft() {
        return left;
    }

    public List<String> getTop() {
        return top;
    }
}
