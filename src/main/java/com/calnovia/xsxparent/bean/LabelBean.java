package com.calnovia.xsxparent.bean;

/**
 * One label tab with its count, e.g. an error-reason or correction-state tab.
 */
public class LabelBean {

    private String label;
    private int count;
    private boolean selected; // client state only

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
