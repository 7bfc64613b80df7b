/*
 * Describes one document of the error book by id, filename and subject, which have only getters,
 * plus the select and edit flags that a list can toggle through their setters.
 */
package com.calnovia.xsxparent.bean;

/**
 * One document of the photo error book. select and edit are client state.
 */
public class WordsBean {

    private String id;
    private String filename;
    private String subject;
    private boolean select;
    private boolean edit;

    public String getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
