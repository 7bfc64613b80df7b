/*
 * Wraps one GanKaoSyncTeachFirstLevel.Children record as an expandable node for the
 * com.chad.library node-tree adapter. Once the node is expanded, the adapter shows the nodes that
 * getChildNode returns beneath it.
 */
package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class SyncTeachZSDFirstNode extends BaseExpandNode {

	/**
	 * Stored by reference, not copied, so later edits to the caller's list change this node's
	 * children.
	 */
	private List<BaseNode> childNode;
	
	private GanKaoSyncTeachFirstLevel.Children data;
	
	public SyncTeachZSDFirstNode(List<BaseNode> childNode, GanKaoSyncTeachFirstLevel.Children data) {
		this.childNode = childNode;
		this.data = data;
		// Every instance starts collapsed.
		setExpanded(false);
	}

	public GanKaoSyncTeachFirstLevel.Children getData() {
		return data;
	}

	public void setData(GanKaoSyncTeachFirstLevel.Children data) {
		this.data = data;
	}

	@Override
	public List<BaseNode> getChildNode() {
		return childNode;
	}
}
