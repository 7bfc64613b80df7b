/*
 * Holds one collapsible tree node that pairs a NewGanKaoSyncTeachFirstLevel.Children record with
 * its child nodes. It starts collapsed, and getChildNode returns the children exactly as they were
 * passed in.
 */
package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class NewSyncTeachZSDSecNode extends BaseExpandNode {
    private List<BaseNode> childNode;
    private NewGanKaoSyncTeachFirstLevel.Children data;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public NewSyncTeachZSDSecNode(List<BaseNode> childNode,NewGanKaoSyncTeachFirstLevel.Children data){
        this.childNode = childNode;
        this.data = data;
        setExpanded(false);
    }

    public NewGanKaoSyncTeachFirstLevel.Children getData() {
        return data;
    }

    public void setData(NewGanKaoSyncTeachFirstLevel.Children data) {
        this.data = data;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
}
