// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry), written
// from this app's callers: the chart's description switch.
package com.github.mikephil.charting.components;

/**
 * The app hides the description and sets no text for it, so the stand-in's chart draws none and
 * only the switch is kept.
 */
public class Description {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
