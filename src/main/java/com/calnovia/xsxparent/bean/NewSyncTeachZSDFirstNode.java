/*
 * A tree node for BaseNodeAdapter-style lists from the BRVAH library. It wraps one
 * NewGanKaoSyncTeachFirstLevel.Children item and the child nodes to show under it, and it starts
 * collapsed.
 */
package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class NewSyncTeachZSDFirstNode extends BaseExpandNode {

    private List<BaseNode> childNode;

    private NewGanKaoSyncTeachFirstLevel.Children  data;

    public NewSyncTeachZSDFirstNode(List<BaseNode> childNode, NewGanKaoSyncTeachFirstLevel.Children data) {
        // The list is kept by reference, so changes a caller makes to it later show up in
        // getChildNode.
        this.childNode = childNode;
        this.data=data;
        // Starts collapsed, so the children appear only after the adapter expands this node.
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
        // May return null if null was passed to the constructor.
        return childNode;
    }
}
