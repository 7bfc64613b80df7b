// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): a paint colour,
// written from this app's callers.
package cn.hzw.doodle;

/**
 * A plain ARGB colour for strokes and text.
 */
public class DoodleColor {

    private final int mColor;

    public DoodleColor(int color) {
        mColor = color;
    }

    int getColor() {
        return mColor;
    }

    public DoodleColor copy() {
        return new DoodleColor(mColor);
    }
}
