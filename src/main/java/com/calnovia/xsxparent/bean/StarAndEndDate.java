package com.calnovia.xsxparent.bean;

/**
 * Filter posted over RxBus to the report and list pages: date range, subject, label and the
 * homework list type.
 */
public class StarAndEndDate {

    private String start;
    private String end;
    private String subject;
    private String label;
    private String hwListType;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHwListType() {
        return hwListType;
    }

    public void setHwListType(String hwListType) {
        this.hwListType = hwListType;
    }
}
