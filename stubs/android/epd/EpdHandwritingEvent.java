// Stands in for the e-ink device's ROM SDK (android.epd), which only exists on the device. A plain
// stand-in written from the com.android.epd wrappers so they compile and run elsewhere.
package android.epd;

/**
 * One pen sample. The stand-in has no pen, so it never produces one; the fields keep the
 * defaults of com.android.epd.HandwritingEvent.
 */
public class EpdHandwritingEvent {
    private int viewId = -1;
    private float x;
    private float y;
    private float pressure;
    private float strokeWidth = 1.0f;
    private int toolType = 2;
    private int buttonState;
    private int action = -1;

    public int getViewId() {
        return viewId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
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

    public int getButtonState() {
        return buttonState;
    }

    public int getAction() {
        return action;
    }
}
