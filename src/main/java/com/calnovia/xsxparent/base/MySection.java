package com.calnovia.xsxparent.base;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * Section list item: a header carries its title, a normal row carries its bean.
 */
public class MySection extends JSectionEntity {

    private final boolean isHeader;
    private final Object object;

    public MySection(boolean isHeader, Object object) {
        this.isHeader = isHeader;
        this.object = object;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public Object getObject() {
        return object;
    }
}
