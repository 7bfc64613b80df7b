package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * A titled group of names (for example "小学" with its grades), flattened into
 * ClassCourseSection rows.
 */
public class ClassGroupBean {

    private String title;
    private List<String> names;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
