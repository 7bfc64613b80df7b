/*
 * Holds one pen sample as a mutable value: region id, position, pressure, stroke width, tool,
 * buttons and action. It can be built from eight explicit values, as ENoteHandwriting does for
 * each platform report, or by copying another event. toString gives the absolute comma-separated
 * form, and toRelativeCoordinates gives the field differences from an earlier sample.
 */
package com.android.epd;

public class HandwritingEvent {
    /**
     * 区域 ID
     */
    private int viewId = -1;

    /**
     * 笔的 X 坐标
     */
    private float x = 0f;
    /**
     * 笔的 Y 坐标
     */
    private float y = 0f;
    /**
     * 笔的压力大小
     */
    private float pressure = 0f;
    /**
     * 笔尖的粗细
     */
    private float strokeWidth = 1.0f;
    /**
     * 笔的类型
     */
    private int toolType = 2;
    /**
     * 按键的状态
     */
    private int buttonState = 0;
    /**
     * 笔的操作
     */
    private int action = -1;

    /**
     * Keeps the field defaults: viewId -1, action -1 (ACTION_UNKNOWN), toolType 2, stroke width
     * 1.0, and zero position and pressure.
     */
    public HandwritingEvent() {
    }

    /**
     * Copies field by field; a null argument throws NullPointerException.
     */
    public HandwritingEvent(HandwritingEvent event) {
        this.viewId = event.getViewId();
        this.x = event.getX();
        this.y = event.getY();
        this.pressure = event.getPressure();
        this.strokeWidth = event.getStrokeWidth();
        this.toolType = event.getToolType();
        this.buttonState = event.getButtonState();
        this.action = event.getAction();
    }


    public HandwritingEvent(int viewId, float x, float y, float pressure, float strokeWidth, int toolType, int buttonState, int action) {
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
     * 向下触摸动作
     */
    public static final int ACTION_DOWN = 0;
    /**
     * 向上触摸动作
     */
    public static final int ACTION_UP = 1;
    /**
     * 移动动作
     */
    public static final int ACTION_MOVE = 2;
    /**
     * 不明的动作
     */
    public static final int ACTION_UNKNOWN = -1;

    /**
     * Like 0, 1 and 2 above, these match the values Android's MotionEvent uses for the same
     * actions.
     */
    public static final int ACTION_HOVER_ENTER = 9;
    public static final int ACTION_HOVER_EXIT = 10;
    /**
     * 获取笔的操作
     */
    public int getAction() {
        return action;
    }

    /**
     * 获取按键的状态
     */
    public int getButtonState() {
        return buttonState;
    }

    /**
     * 获取笔的压力大小
     */
    public float getPressure() {
        return pressure;
    }

    /**
     * 获取笔尖的粗细
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * 获取笔的类型
     */
    public int getToolType() {
        return toolType;
    }

    /**
     * 获取区域 ID
     */
    public int getViewId() {
        return viewId;
    }

    /**
     * 获取笔的 X 坐标
     */
    public float getX() {
        return x;
    }

    /**
     * 获取笔的 Y 坐标
     */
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
     * 获取绝对坐标信息
     */
    public String toAbsoluteCoordinates() {
        // Joins the fields in the fixed order
        // viewId,x,y,pressure,strokeWidth,toolType,buttonState,action. For example, viewId 3, x
        // 10.5, y 20, pressure 0.5, width 1, tool 2, button 0 and action 2 give
        // "3,10.5,20.0,0.5,1.0,2,0,2".
        return viewId + "," + x + "," + y + "," + pressure + "," + strokeWidth + "," + toolType + "," + buttonState + "," + action;
    }

    public String toRelativeCoordinates(HandwritingEvent preEvent) {
        // Subtracts every field of preEvent, including the integer ones, and formats the result
        // through toString. For example, x 12.5 and y 19 following x 10 and y 20 in the same view
        // give text starting "0,2.5,-1.0"; a MOVE after a DOWN gives action 2. A null preEvent
        // throws NullPointerException.
        return new HandwritingEvent(viewId - preEvent.viewId, x - preEvent.x, y - preEvent.y, pressure -preEvent.pressure,strokeWidth - preEvent.strokeWidth,toolType - preEvent.toolType,buttonState - preEvent.buttonState, action-preEvent.action).toString();
    }

    @Override
    public String toString() {
        return this.toAbsoluteCoordinates();
    }
}
