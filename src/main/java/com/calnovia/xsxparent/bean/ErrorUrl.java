/*
 * Wraps one URL string; the field is package-private, so same-package code can bypass the
 * accessors.
 */
package com.calnovia.xsxparent.bean;

public class ErrorUrl {
    String url;

    public ErrorUrl() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
