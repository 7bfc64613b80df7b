// Stands in for the e-ink device's ROM SDK (android.epd), which only exists on the device. A plain
// stand-in written from the com.android.epd wrappers so they compile and run elsewhere.
package android.epd;

import android.graphics.Rect;

/**
 * A handwriting area: a view id and its bounds on screen.
 */
public class EpdHandwritingRect {
    private int viewId = -1;
    private Rect rect = new Rect();

    public EpdHandwritingRect() {
    }

    public EpdHandwritingRect(int viewId, Rect rect) {
        this.viewId = viewId;
        this.rect = new Rect(rect);
    }
}
