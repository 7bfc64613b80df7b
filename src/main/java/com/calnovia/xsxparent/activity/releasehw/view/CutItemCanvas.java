/*
 * Holds one selection box: a rectangle in local coordinates, the Matrix that places it on screen,
 * touch, edit, new and added flags, a cut type and an order number. setRectScale derives two hit
 * areas from rect. They are built as new objects, so it must be called again after every change to
 * rect.
 */
package com.calnovia.xsxparent.activity.releasehw.view;

import android.graphics.Matrix;
import android.graphics.RectF;

public class CutItemCanvas {
    public RectF rect;//有效框
    public RectF rectScale;//缩放区域
    public RectF editScale;//编辑区域

    public boolean isTouch;
    public boolean isEdit;
    public boolean isNew;
    public boolean isAdded;
    public int cutType = 1;
    public int order;

    public Matrix matrix;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public int getCutType() {
        return cutType;
    }

    public void setCutType(int cutType) {
        this.cutType = cutType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public RectF getRectScale() {
        return rectScale;
    }

    public void setRectScale() {
        // For rect (100,100,300,200) this gives rectScale (270,170,330,230), a 60-unit square on
        // the bottom-right corner, and editScale (220,50,320,220).
        rectScale = new RectF(rect.right - 30, rect.bottom - 30, rect.right + 30, rect.bottom + 30);
        editScale = new RectF(rect.right - 80, rect.top - 50, rect.right + 20, rect.bottom + 20);
    }


    public boolean isTouch() {
        return isTouch;
    }

    public void setTouch(boolean touch) {
        isTouch = touch;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }


    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }


}
