package com.calnovia.xsxparent.bean;

/**
 * One text mark drawn over a result image; left and top place it.
 */
public class WaterMark {

    private String text;
    private String left;
    private String top;

    public String getText() {
        return text;
    }

    public String getLeft() {
        return left;
    }

    public String getTop() {
        return top;
    }
}
