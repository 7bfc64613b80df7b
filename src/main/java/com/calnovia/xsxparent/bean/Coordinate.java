/*
 * Holds one position as two floats, leftPercent and topPercent, with no range checks in the
 * setters.
 */
package com.calnovia.xsxparent.bean;

public class Coordinate {
    private float leftPercent;
    private float topPercent;

    public float getLeftPercent() {
        return leftPercent;
    }

    public void setLeftPercent(float leftPercent) {
        this.leftPercent = leftPercent;
    }

    public float getTopPercent() {
        return topPercent;
    }

    public void setTopPercent(float topPercent) {
        this.topPercent = topPercent;
    }
}
