// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry), written
// from this app's callers: the axis type axis value formatters receive. The app draws no axis
// chart, so it carries nothing.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
}
