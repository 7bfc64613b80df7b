/*
 * Wraps one GanKaoSyncTeachFirstLevel.Children record as an expandable node for the
 * com.chad.library node-tree adapter. The children passed to the constructor appear beneath it
 * when it is expanded.
 */
package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class SyncTeachZSDSecNode extends BaseExpandNode {
	
	/**
	 * Kept by reference, not copied, so edits made later to the caller's list change what this
	 * node shows.
	 */
	private List<BaseNode> childNode;
	
	private GanKaoSyncTeachFirstLevel.Children data;
	
	public SyncTeachZSDSecNode(List<BaseNode> childNode, GanKaoSyncTeachFirstLevel.Children data) {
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
