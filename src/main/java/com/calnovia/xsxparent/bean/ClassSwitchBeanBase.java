package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 切换班级界面recycler_view的base，用于区分标题和正文
 */

public interface ClassSwitchBeanBase extends MultiItemEntity {

    /**
     * item type 标题
     */
    int TITLE = 0;
    /**
     * item type 正文
     */
    int CONTENT = 1;
}
