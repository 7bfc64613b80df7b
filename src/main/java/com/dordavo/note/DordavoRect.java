/*
 * Pairs a view id with its bounding android.graphics.Rect and parcels them as five ints: the id,
 * then left, top, right, bottom. CREATOR builds a default instance and fills it in place through
 * readFromParcel, so the read and write paths must keep that same field order.
 */
package com.dordavo.note;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class DordavoRect implements Parcelable {

    private int viewId;
    private Rect viewRect;

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public Rect getViewRect() {
        return viewRect;
    }

    public void setViewRect(Rect viewRect) {
        this.viewRect = viewRect;
    }

    /**
     * readFromParcel writes into viewRect's fields rather than creating a new Rect, so viewRect
     * must be non-null when it runs; this constructor provides an all-zero one.
     */
    public DordavoRect() {
        viewId = -1;
        viewRect = new Rect(0, 0, 0, 0);
    }

    /**
     * Stores a copy of the given Rect, so later changes to the caller's object don't reach this
     * one.
     */
    public DordavoRect(int viewId, Rect viewRect) {
        this.viewId = viewId;
        this.viewRect = new Rect(viewRect);
    }

    public void readFromParcel(Parcel in) {
        viewId = in.readInt();
        viewRect.left = in.readInt();
        viewRect.top = in.readInt();
        viewRect.right = in.readInt();
        viewRect.bottom = in.readInt();
    }

    public static final Parcelable.Creator<DordavoRect> CREATOR = new Creator<DordavoRect>() {
        @Override
        public DordavoRect createFromParcel(Parcel in) {
            DordavoRect waRect = new DordavoRect();
            waRect.readFromParcel(in);
            return waRect;
        }

        @Override
        public DordavoRect[] newArray(int size) {
            return new DordavoRect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewId);
        dest.writeInt(viewRect.left);
        dest.writeInt(viewRect.top);
        dest.writeInt(viewRect.right);
        dest.writeInt(viewRect.bottom);
    }

    /**
     * The rect part of the text comes from Rect.toString.
     */
    public String toAbsoluteCoordinates() {
        return "(viewId = " + viewId + ", viewRect =" + viewRect + ")";
    }

    @Override
    public String toString() {
        return toAbsoluteCoordinates();
    }
}
