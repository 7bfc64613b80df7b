/*
 * Marks multi-type list items and fixes two item-type codes: 1 for subject lists, 2 for teacher
 * lists.
 */
package com.calnovia.xsxparent.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface ObjLiseAndTeaListBase extends MultiItemEntity {
    /**
     * 学科列表
     */
    public static final int ObjList = 1;
    /**
     * 老师列表
     */
    public static final int TeaList = 2;
}
