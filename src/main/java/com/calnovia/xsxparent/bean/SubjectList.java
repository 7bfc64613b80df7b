/*
 * Carries one subject under several names (name, value, subject and label), plus an int num, an
 * int check and a boolean selected. Every field except value has a setter, so a picker can build
 * entries itself or reuse reply items.
 */
package com.calnovia.xsxparent.bean;

/**
 * One subject, used both as reply item and as picker entry. selected and check are client state.
 */
public class SubjectList {

    private String name;
    private String value;
    private String subject;
    private String label;
    private int num;
    /**
     * check is an int, unlike the boolean selected, so it starts at 0 and can hold more than two
     * states.
     */
    private int check;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
