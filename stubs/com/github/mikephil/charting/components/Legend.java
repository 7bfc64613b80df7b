// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry), written
// from this app's callers: the chart's legend switch.
package com.github.mikephil.charting.components;

/**
 * The app hides the legend. The stand-in's chart draws no legend, so only the switch is kept.
 */
public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
