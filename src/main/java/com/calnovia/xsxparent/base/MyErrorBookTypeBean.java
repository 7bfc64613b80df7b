/*
 * Marks multi-type list items and fixes two item-type codes, 0 and 1.
 */
package com.calnovia.xsxparent.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface MyErrorBookTypeBean extends MultiItemEntity {
    public static final int WROK_ID = 0;
    public static final int EXAM_ID = 1;
}
