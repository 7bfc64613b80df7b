package com.calnovia.xsxparent.naotu;

import java.util.List;

/**
 * One node of a mind map. MindMapView fills in pId and level from the tree shape.
 */
public class SparkModel {
    private String cId; // 节点id
    private String pId; // 父节点id
    private int level; // 层级，根节点为0
    private String content;
    /**
     * 0 lays the node out right of its parent, 1 left of it.
     */
    private int side;
    private int lineColor; // 连线颜色
    private boolean expanded;
    private List<SparkModel> children;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public int getSide() {
        return side;
    }

    public int getLineColor() {
        return lineColor;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<SparkModel> getChildren() {
        return children;
    }
}
