package com.calnovia.xsxparent.naotu;

/**
 * Measured band of one node's subtree, kept by MindMapView per node id.
 */
public class ChildSize {
    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
