// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): the settings
// holder the correcting screens fill, written from this app's callers.
package cn.hzw.doodle;

import android.graphics.Color;

/**
 * Plain settings for a doodle screen. The callers read them back and pass them to the view.
 */
public class DoodleParams {

    /** Whether the screen is shown full screen. */
    public boolean mIsFullScreen;
    /** Path of the picture to draw on. */
    public String mImagePath;
    /** Start pen size, in picture pixels. */
    public float mPaintUnitSize = 6f;
    /** Start pen colour. */
    public int mPaintColor = Color.RED;
    /** Whether selected items may be scaled. */
    public boolean mSupportScaleItem = true;
    /** Whether strokes may show beyond the picture's edges. */
    public boolean mIsDrawableOutside;
    /** Smallest zoom, 1 being the picture fitted to the view. */
    public float mMinScale = 0.25f;
    /** Largest zoom. */
    public float mMaxScale = 5f;
    /** Magnification of the loupe shown while drawing; 0 or less shows none. */
    public float mZoomerScale = 2.5f;
}
