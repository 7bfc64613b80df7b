// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): one item drawn on a
// doodle, written from this app's callers.
package cn.hzw.doodle.core;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * An item on the doodle. Coordinates are pixels of the (rotated) picture.
 */
public interface IDoodleItem {

    IDoodlePen getPen();

    /** Where the item sits, in picture pixels. */
    PointF getLocation();

    /** Draws the item onto a canvas that is in picture pixels. */
    void draw(Canvas canvas);
}
