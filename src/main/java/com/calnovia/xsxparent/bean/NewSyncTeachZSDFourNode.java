/*
 * A leaf tree node that wraps one NewGanKaoSyncTeachFirstLevel.Children item. It reports no child
 * nodes and starts collapsed.
 */
package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class NewSyncTeachZSDFourNode extends BaseExpandNode {

    private NewGanKaoSyncTeachFirstLevel.Children  data;

    public NewSyncTeachZSDFourNode(NewGanKaoSyncTeachFirstLevel.Children data) {
        this.data=data;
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
        // Returning null marks this node as having no children, so expanding it reveals nothing.
        return null;
    }


}
