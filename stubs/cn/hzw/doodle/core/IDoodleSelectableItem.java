// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): an item that can be
// tapped, selected and moved, written from this app's callers.
package cn.hzw.doodle.core;

import android.graphics.RectF;

/**
 * An item the user can select by tapping it and move by dragging it.
 */
public interface IDoodleSelectableItem extends IDoodleItem {

    /** Whether the point, in picture pixels, falls on the item. */
    boolean contains(float x, float y);

    void setSelected(boolean selected);

    boolean isSelected();

    /** Moves the item so that its location is (x, y). */
    void setLocation(float x, float y);

    /** Fills bounds with the area the item covers, in picture pixels. */
    void getBounds(RectF bounds);
}
