// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry), written
// from this app's callers: shows a value as a percentage.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Writes the value with one decimal and a percent sign, e.g. 25 as "25.0 %". The value is not
 * converted; the chart's usePercentValues decides whether values are shares of the total.
 */
public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public PercentFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
