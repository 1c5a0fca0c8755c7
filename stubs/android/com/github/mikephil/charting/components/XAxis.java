/* Stand-in for the chart library (not served here): the x axis, which keeps its formatter. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis extends ComponentBase {

    public ValueFormatter formatter;

    /**
     * Ignored here; MPAndroidChart stores the colour.
     */
    public void setTextColor(int textColor) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }
}
