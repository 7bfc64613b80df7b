package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * One row of the grade/textbook picker grid: either a group header (header holds the group
 * title) or a content cell (bean holds the name).
 */
public class ClassCourseSection extends JSectionEntity {

    private final boolean isHeader;
    public String header;
    public String bean;
    private boolean selected;

    /**
     * A content cell.
     */
    public ClassCourseSection(String bean) {
        this.isHeader = false;
        this.bean = bean;
    }

    /**
     * A header row when isHeader is true.
     */
    public ClassCourseSection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
