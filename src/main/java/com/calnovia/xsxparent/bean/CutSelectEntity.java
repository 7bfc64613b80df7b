package com.calnovia.xsxparent.bean;

/**
 * One cut question image of a homework being released: path is the local image file, type the
 * question type. select is the row's selection in select mode; showTitle marks a type title row.
 */
public class CutSelectEntity {

    private String path;
    private int type;
    private boolean select;
    private boolean showTitle;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
