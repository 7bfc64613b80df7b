/*
 * Adapter tree node that wraps one ClassDetailBean.Detail and has no children.
 */
package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class ClassHwSecondNode extends BaseExpandNode {

    private ClassDetailBean.Detail data;

    public ClassHwSecondNode(ClassDetailBean.Detail data) {
        this.data = data;
        // Starts expanded, so the adapter shows it open.
        setExpanded(true);
    }

    public ClassDetailBean.Detail getData() {
        return data;
    }

    public void setData(ClassDetailBean.Detail data) {
        this.data = data;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // A null child list marks this node as a leaf.
        return null;
    }
}
