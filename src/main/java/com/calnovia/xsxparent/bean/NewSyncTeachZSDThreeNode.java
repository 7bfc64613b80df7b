/*
 * Has the same structure as NewSyncTeachZSDSecNode and differs only by class: a tree node,
 * collapsed by default, that holds a NewGanKaoSyncTeachFirstLevel.Children record and the child
 * list given to the constructor.
 */
package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class NewSyncTeachZSDThreeNode extends BaseExpandNode {
    private List<BaseNode> childNode;
    private NewGanKaoSyncTeachFirstLevel.Children data;

    /**
     * The list is kept by reference, and no setter replaces it afterwards.
     */
    public NewSyncTeachZSDThreeNode(List<BaseNode> childNode,NewGanKaoSyncTeachFirstLevel.Children data){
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
