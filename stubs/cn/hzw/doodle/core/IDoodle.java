// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): the drawing board
// as the app's correcting screens use it, written from those callers.
package cn.hzw.doodle.core;

import java.util.List;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleShape;

/**
 * A drawing board over a picture. Sizes and positions are in pixels of the picture as shown
 * (after rotation).
 */
public interface IDoodle {

    /** Picture pixels covered by one screen pixel when the picture fits the view. */
    float getUnitSize();

    void setSize(float paintSize);

    float getSize();

    void setPen(IDoodlePen pen);

    IDoodlePen getPen();

    void setShape(DoodleShape shape);

    DoodleShape getShape();

    void setColor(DoodleColor color);

    DoodleColor getColor();

    /** Magnification of the loupe shown while drawing; 0 or less turns it off. */
    void setZoomerScale(float scale);

    /** Rotates the picture (and the items on it) to a multiple of 90 degrees. */
    void setDoodleRotation(int degree);

    int getDoodleRotation();

    /** Whether strokes may show beyond the picture's edges. */
    void setIsDrawableOutside(boolean isDrawableOutside);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    void addItem(IDoodleItem item);

    void removeItem(IDoodleItem item);

    /** The items now on the board, oldest first. */
    List<IDoodleItem> getAllItem();

    /** How many undone items redo can bring back. */
    int getRedoItemCount();

    /** Takes back the newest item; false when there is none. */
    boolean undo();

    /** Brings back up to count undone items; false when there is none. */
    boolean redo(int count);

    /** Removes every item and forgets the undo history. */
    void clear();

    /** Renders picture and items into a new bitmap and hands it to the listener's onSaved. */
    void save();

    /** Redraws the board. */
    void refresh();
}
