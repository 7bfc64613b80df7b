// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not served by
// the registry), written from this app's callers: start-up settings and turning a LaTeX formula
// into a Drawable. The formula is laid out and drawn by LatexRenderer in this package.
package org.scilab.forge.jlatexmath.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class AjLatexMath {

    private static volatile int sColor = Color.BLACK;

    /** Nothing needs loading for this renderer: it draws with the platform's fonts. */
    public static void init(Context context) {
    }

    /** Sets the colour formulas are drawn in from now on. */
    public static void setColor(int color) {
        sColor = color;
    }

    /**
     * Lays out a formula (the part between $ signs, without them) at a text size in pixels and
     * returns it as a Drawable whose intrinsic size is the formula's size. Null when the formula
     * cannot be read.
     */
    public static Drawable createDrawable(String latex, float textSizePx) {
        if (latex == null || textSizePx <= 0) {
            return null;
        }
        try {
            return LatexRenderer.render(latex, textSizePx, sColor);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
