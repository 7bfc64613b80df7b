// Stands in for the e-ink device's ROM SDK (android.epd), which only exists on the device. A plain
// stand-in written from the com.android.epd wrappers so they compile and run elsewhere.
package android.epd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Pen handwriting of the device. Off the device there is no pen panel: init reports false, no
 * strokes are ever reported, and the pen and area settings have nothing to apply to.
 */
public class EpdHandwriting {
    private static EpdHandwriting instance;

    private boolean enabled;

    private EpdHandwriting() {
    }

    public static synchronized EpdHandwriting getInstance(Context context) {
        if (instance == null) {
            instance = new EpdHandwriting();
        }
        return instance;
    }

    public void init(EpdHandwritingCallBack callBack) {
        if (callBack != null) {
            callBack.onHandwritingInitState(false);
        }
    }

    public void close() {
        enabled = false;
    }

    public boolean getInitState() {
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addRect(EpdHandwritingRect rect) {
    }

    public void removeRect(EpdHandwritingRect rect) {
    }

    public void removeAllRect() {
    }

    public void clearRectView(int viewId) {
    }

    public void clearAllView() {
    }

    public void debug(boolean state) {
    }

    /**
     * No strokes are kept, so the image is left as it is.
     */
    public void renderBrush(Bitmap image, Rect dirtyRect, int viewId) {
    }

    public void setPenColor(int color) {
    }

    public void setPenType(int type) {
    }

    public void setPenWidth(float width) {
    }

    public void setVerticalMode(boolean isVerMode) {
    }
}
