/*
 * Wraps the platform EpdHandwriting service as a process-wide singleton and adapts its callbacks
 * to this package's HandwritingListener and HandwritingEvent types. getInstance must run first,
 * because it creates the platform object and stores it in a static field that every method uses.
 * init then registers a listener and starts the platform side. After that, pen reports arrive
 * through the inner callback, are copied into HandwritingEvent objects and are handed to the
 * listener. The setter and query methods forward their arguments unchanged to the platform object,
 * and destroy closes it.
 */
package com.android.epd;

import android.content.Context;
import android.epd.EpdHandwriting;
import android.epd.EpdHandwritingCallBack;
import android.epd.EpdHandwritingEvent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

public class ENoteHandwriting {
    /**
     * Set only by the private constructor, so instance methods can rely on it being non-null once
     * an instance exists.
     */
    private static EpdHandwriting epdHandwriting;
    private static ENoteHandwriting instance;

    /**
     * Receives the adapted callbacks; it stays null until init runs, and while it is null every
     * platform callback is dropped.
     */
    private HandwritingListener listener;

    /**
     * 黑色画笔
     */
    public static final int PEN_BLACK_COLOR = 0;
    /**
     * 白色画笔
     */
    public static final int PEN_WHITE_COLOR = 1;
    /**
     * 透明
     */
    public static final int PEN_ALPHA_COLOR = 2;
    /**
     * 蓝色画笔
     */
    public static final int PEN_BLUE_COLOR = 3;
    /**
     * 绿色画笔
     */
    public static final int PEN_GREEN_COLOR = 4;
    /**
     * 红色画笔
     */
    public static final int PEN_RED_COLOR = 5;


    /**
     * 曲线
     */
    public static final int TYPE_DRAW_CURVE = 0;
    /**
     * 笔画
     */
    public static final int TYPE_DRAW_STROKES = 1;

    /**
     * 直线
     */
    public static final int TYPE_DRAW_LINE = 2;

    /**
     * 三角形
     */
    public static final int TYPE_DRAW_TRIANGLE = 4;

    /**
     * 圆
     */
    public static final int TYPE_DRAW_CIRCLE = 8;

    /**
     * 矩形
     */
    public static final int TYPE_DRAW_RECT = 16;


    /**
     * 橡皮
     */
    public static final int TYPE_DRAW_ERASER = 0x1001;
    /**
     * 圆形橡皮
     */
    public static final int TYPE_DRAW_CIRCLE_ERASER = 0x1002;
    /**
     * 强制橡皮
     */
    public static final int TYPE_DRAW_FORCE_ERASER = 0x1003;
    /**
     * 清除所有笔迹
     */
    public static final int TYPE_DRAW_ALL_CLEAR = 0x1004;

    /**
     * Bridge registered by init; each method checks the listener first, so nothing is converted or
     * forwarded before a listener is set.
     */
    private EpdHandwritingCallBack callback = new EpdHandwritingCallBack() {
        @Override
        public void onHandwritingEventReport(final int viewId,final Object object) {
            if (listener != null) {
                // The platform passes the event as Object; the cast assumes it is an
                // EpdHandwritingEvent and throws ClassCastException otherwise.
                final EpdHandwritingEvent event = (EpdHandwritingEvent) object;
                Log.d("ENoteHandwriting", "Flash test : +++++++ event = " + event);
                // Copies all eight fields into this package's own event type, so listeners never
                // handle the platform class.
                final HandwritingEvent eventn = new HandwritingEvent(event.getViewId(), event.getX(), event.getY(), event.getPressure(), event.getStrokeWidth(), event.getToolType(),event.getButtonState(),event.getAction());
                // The viewId forwarded here is the callback's own argument, sent alongside the one
                // stored inside the event.
                listener.onHandwritingEventReport(viewId,eventn);
            }
        }

        @Override
        public void onHandwritingInitState(boolean success) {
            if (listener != null) {
                listener.onHandwritingInitState(success);
            }
        }

        @Override
        public void onHandwritingSetRectResult(boolean success) {
            if (listener != null) {
                listener.onHandwritingSetRectResult(success);
            }
        }

        @Override
        public void onHandwritingStateChanged(boolean open) {
            if (listener != null) {
                listener.onHandwritingStateChanged(open);
            }
        }
    };

    /**
     * Private so that instances come only from getInstance; each run also overwrites the static
     * platform reference.
     */
    private ENoteHandwriting(Context context) {
        epdHandwriting = EpdHandwriting.getInstance(context);
    }

    /**
     * Creates the single instance on the first call; later calls return that instance and ignore
     * their context argument.
     */
    public static ENoteHandwriting getInstance(Context context) {
        if (instance == null) {
            instance = new ENoteHandwriting(context);
        }
        return instance;
    }

    public void init(HandwritingListener listener){
        // The listener is stored before the platform init, so any callback raised while
        // initialising can already reach it.
        this.listener = listener;
        epdHandwriting.init(callback);
    }

    public void destroy(){
        // Only the platform object is closed; the singleton and its listener stay set, so
        // getInstance keeps returning this wrapper afterwards.
        epdHandwriting.close();
    }


    /**
     * 是否启用手写
     *
     * @param enable true启用，false不启用
     */
    public void setEnabled(boolean enable) {
        epdHandwriting.setEnabled(enable);
    }

    /**
     * 是否启用手写笔画
     *
     * @return true 启用 false 没有启用
     */
    public boolean isEnabled() {
        return epdHandwriting.isEnabled();
    }


    /**
     * 设置笔画颜色
     *
     * @param color 笔画颜色
     */
    public void setPenColor(int color) {
        // Expects one of the PEN_*_COLOR values, which is passed on without any check.
        epdHandwriting.setPenColor(color);
    }


    /**
     * 手写笔画样式
     *
     * @param type 笔画样式
     */
    public void setPenType(int type) {
        // Expects a TYPE_DRAW_* value; the shape values 0 to 16 and the eraser values from 0x1001
        // are forwarded as given, without a range check.
        epdHandwriting.setPenType(type);
    }

    /**
     * 设置笔画宽度
     *
     * @param width 笔画宽度
     */
    public void setPenWidth(float width) {
        epdHandwriting.setPenWidth(width);
    }

    /**
     * 添加手写屏蔽区域
     *
     * @param rect 手写屏蔽区域
     */
    public void addRect(HandwritingRect rect) {
        // HandwritingRect subclasses the platform rectangle type, so it is passed directly with no
        // conversion.
        epdHandwriting.addRect(rect);
    }

    /**
     * 移除手写屏蔽区域
     *
     * @param rect 手写屏蔽区域
     */
    public void removeRect(HandwritingRect rect) {
        epdHandwriting.removeRect(rect);
    }

    /**
     * 移除所有手写屏蔽区域
     *
     */
    public void removeAllRect() {
        epdHandwriting.removeAllRect();
    }

    /**
     *  清除指定视图的笔迹数据
     */

    public void clearRectView(int viewId){
        epdHandwriting.clearRectView(viewId);
    }

    /**
     *  清除所有的笔迹
     */

    public void clearAllView(){
        epdHandwriting.clearAllView();
    }

    /**
     * 是否竖屏
     *
     * @param isVerMode true 竖屏，false 横屏
     */
    public void setVerticalMode(boolean isVerMode) {
        epdHandwriting.setVerticalMode(isVerMode);
    }

    public void debug(boolean state){
        epdHandwriting.debug(state);
    }

    /**
     *  获取手写初始化状态
     */
    public boolean getInitState(){
        return epdHandwriting.getInitState();
    }

    /**
     *  渲染笔迹数据
     */
    public void renderBrush(Bitmap image, Rect dirtyRect,int viewId){
        // The bitmap, dirty rectangle and view id go to the platform call unchanged.
        epdHandwriting.renderBrush(image,dirtyRect,viewId);
    }
}
