package com.calnovia.xsxparent.bean;

/**
 * One error-reason (错因) option: content is the reason text, selected is client state only.
 */
public class CuoYinBean {

    private String content;
    private boolean selected;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
