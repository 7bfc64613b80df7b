// Stands in for the e-ink device's ROM SDK (android.epd), which only exists on the device. A plain
// stand-in written from the com.android.epd wrappers so they compile and run elsewhere.
package android.epd;

/**
 * Reports of EpdHandwriting.
 */
public interface EpdHandwritingCallBack {
    /**
     * One pen sample; object is an EpdHandwritingEvent.
     */
    void onHandwritingEventReport(int viewId, Object object);

    void onHandwritingInitState(boolean success);

    void onHandwritingSetRectResult(boolean success);

    void onHandwritingStateChanged(boolean open);
}
