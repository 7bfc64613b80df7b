package com.android.epd;

/**
 * Callbacks relayed by ENoteHandwriting. They fire only while a listener is set through init.
 */
public interface HandwritingListener {
    /**
     * 手写事件的回调
     *
     * @param viewId 区域 ID
     * @param event 事件信息
     */
    void onHandwritingEventReport(int viewId,HandwritingEvent event);

    /**
     * 设置屏蔽区域的回调
     */
    void onHandwritingSetRectResult(boolean isSuceess);

    /**
     * 硬件手写初始化回调
     */
    void onHandwritingInitState(boolean isSuceess);

    /**
     * 手写状态变化回调
     */
    void onHandwritingStateChanged(boolean isOpen);
}
