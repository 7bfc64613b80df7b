/*
 * Holds one input sample for a view (position, pressure, stroke width, tool type, button state and
 * action code) and carries it across process boundaries through Parcel, writing and reading its
 * eight fields in one fixed order. An event can be copied from another one. It can also be
 * rendered as a comma-separated line, either in absolute values or as a field-by-field difference
 * from a reference event.
 */
package com.dordavo.note;

import android.os.Parcel;
import android.os.Parcelable;

public class DordavoEvent implements Parcelable {
    /**
     * ACTION_UNKNOWN (-1) is the default set by the no-arg constructor; nothing in this class
     * checks action against these codes, so any int can be stored.
     */
    public static final int ACTION_UNKNOWN = -1;
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_MOVE = 2;
    public static final int ACTION_HOVER_ENTER = 9;
    public static final int ACTION_HOVER_EXIT = 10;

    private int viewId;
    private float x;
    private float y;
    private float pressure;
    private float strokeWidth;
    private int toolType;
    private int buttonState;

    private int action;

    public int getAction() {
        return action;
    }

    public int getButtonState() {
        return buttonState;
    }

    public float getPressure() {
        return pressure;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getToolType() {
        return toolType;
    }

    public int getViewId() {
        return viewId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Defaults are viewId -1, ACTION_UNKNOWN, stroke width 1 and tool type 2, with every other
     * field zero.
     */
    public DordavoEvent() {
        viewId = -1;
        x = 0;
        y = 0;
        pressure = 0;
        strokeWidth = 1;
        toolType = 2;
        buttonState = 0;
        action = ACTION_UNKNOWN;
    }

    public DordavoEvent(int viewId, float x, float y, float pressure, float strokeWidth, int toolType, int buttonState, int action) {
        this.viewId = viewId;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.strokeWidth = strokeWidth;
        this.toolType = toolType;
        this.buttonState = buttonState;
        this.action = action;
    }

    /**
     * Overwrites this instance in place, so an existing event can be refilled; the read order must
     * stay in step with writeToParcel and with the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        viewId = in.readInt();
        x = in.readFloat();
        y = in.readFloat();
        pressure = in.readFloat();
        strokeWidth = in.readFloat();
        toolType = in.readInt();
        buttonState = in.readInt();
        action = in.readInt();
    }

    /**
     * Reads the fields in declaration order, matching writeToParcel.
     */
    protected DordavoEvent(Parcel in) {
        viewId = in.readInt();
        x = in.readFloat();
        y = in.readFloat();
        pressure = in.readFloat();
        strokeWidth = in.readFloat();
        toolType = in.readInt();
        buttonState = in.readInt();
        action = in.readInt();
    }

    /**
     * Parcelable needs this to rebuild events; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<DordavoEvent> CREATOR = new Creator<DordavoEvent>() {
        @Override
        public DordavoEvent createFromParcel(Parcel in) {
            return new DordavoEvent(in);
        }

        @Override
        public DordavoEvent[] newArray(int size) {
            return new DordavoEvent[size];
        }
    };

    /**
     * Returns 0 because only primitive ints and floats are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes viewId, x, y, pressure, strokeWidth, toolType, buttonState, action in that order;
     * reordering here without changing both readers corrupts every field after the change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewId);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(pressure);
        dest.writeFloat(strokeWidth);
        dest.writeInt(toolType);
        dest.writeInt(buttonState);
        dest.writeInt(action);
    }

    /**
     * Copies all eight fields through the getters; a null waEvent throws NullPointerException.
     */
    public DordavoEvent(DordavoEvent waEvent) {
        viewId = waEvent.getViewId();
        x = waEvent.getX();
        y = waEvent.getY();
        pressure = waEvent.getPressure();
        strokeWidth = waEvent.getStrokeWidth();
        toolType = waEvent.getToolType();
        buttonState = waEvent.getButtonState();
        action = waEvent.getAction();
    }

    /**
     * Joins the fields with commas in parcel order, e.g. viewId 3, x 10.5, y 20, pressure 0.5,
     * width 1, tool 2, buttons 0, action 2 gives "3,10.5,20.0,0.5,1.0,2,0,2".
     */
    public String toAbsoluteCoordinates() {
        return viewId + "," + x + "," + y + "," + pressure + "," + strokeWidth + "," + toolType + "," + buttonState + "," + action;
    }

    /**
     * Builds a temporary event holding this minus ref for every field, the int codes included, and
     * formats it through toString; e.g. x 12.5 against ref x 10 gives 2.5 in the second slot, and
     * equal actions give 0 in the last.
     */
    public String toRelativeCoordinates(DordavoEvent ref) {
        return new DordavoEvent(viewId - ref.viewId, x - ref.x, y - ref.y, pressure - ref.pressure,
                strokeWidth - ref.strokeWidth, toolType - ref.toolType, buttonState - ref.buttonState,
                action - ref.action).toString();
    }

    /**
     * toRelativeCoordinates relies on this producing the absolute comma format.
     */
    @Override
    public String toString() {
        return toAbsoluteCoordinates();
    }
}
