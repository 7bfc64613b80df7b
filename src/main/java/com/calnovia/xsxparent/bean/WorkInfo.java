/*
 * Holds a work id as a long and an isscore value as a String, with plain accessors.
 */
package com.calnovia.xsxparent.bean;

public class WorkInfo {
    private long id;
    private String isscore;

    public String getIsscore() {
        return isscore;
    }

    public void setIsscore(String isscore) {
        this.isscore = isscore;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
