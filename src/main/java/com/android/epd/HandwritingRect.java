/*
 * Lets callers build platform handwriting rectangles using only this package's type.
 */
package com.android.epd;

import android.epd.EpdHandwritingRect;
import android.graphics.Rect;

public class HandwritingRect extends EpdHandwritingRect {
    public HandwritingRect(){}
    public HandwritingRect(int viewId, Rect rect) {
        super(viewId, rect);
    }
}
