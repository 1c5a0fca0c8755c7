/* Stand-in for the chart library (not served here): its axis label formatter. */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /**
     * Abstract here; MPAndroidChart returns the number as text.
     */
    public abstract String getFormattedValue(float value);
}
