package com.calnovia.xsxparent.bean;

/**
 * One filter option of the error book (source, time or print state): label is shown, value is
 * sent. selected is client state only.
 */
public class ConfigBean {

    private String label;
    private int value;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
