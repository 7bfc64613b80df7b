package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * First-level row of the class tree: data is the row title. A null child list marks a leaf.
 */
public class ClassHwFirstNode extends BaseExpandNode {

    private List<BaseNode> childNode;
    private String data;

    public ClassHwFirstNode(List<BaseNode> childNode, String data) {
        this.childNode = childNode;
        this.data = data;
        // Starts collapsed.
        setExpanded(false);
    }

    public String getData() {
        return data;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
}
