/*
 * Wraps one GanKaoSyncTeachFirstLevel.Children record as a childless node of the com.chad.library
 * node tree; its constructor takes no child list.
 */
package com.calnovia.xsxparent.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class SyncTeachZSDFourNode extends BaseExpandNode {
	
	private GanKaoSyncTeachFirstLevel.Children data;
	
	public SyncTeachZSDFourNode(GanKaoSyncTeachFirstLevel.Children data) {
		this.data = data;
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
		// Null rather than an empty list signals no children, so any code calling getChildNode
		// must check for null.
		return null;
	}
}
