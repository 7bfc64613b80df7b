/*
 * Holds four values for one result: a float scale, a path string, a float view height and a list
 * of CutItemCanvas items, each in a private field behind a plain getter and setter with no checks.
 */
package com.calnovia.xsxparent.bean;

import com.calnovia.xsxparent.activity.releasehw.view.CutItemCanvas;

import java.util.List;

public class AiResult {

    private float lastCutScale;
    private String path;
    private float viewHeight;
    private List<CutItemCanvas> cutItemCanvasList;

    public float getLastCutScale() {
        return lastCutScale;
    }

    public void setLastCutScale(float lastCutScale) {
        this.lastCutScale = lastCutScale;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up here.
     */
    public void setCutItemCanvasList(List<CutItemCanvas> cutItemCanvasList) {
        this.cutItemCanvasList = cutItemCanvasList;
    }

    public List<CutItemCanvas> getCutItemCanvasList() {
        return cutItemCanvasList;
    }

}
