/* Stand-in for the chart library (not served here): a part of a chart. Nothing is drawn, so
 * its style setters keep nothing. */
package com.github.mikephil.charting.components;

public class ComponentBase {

    /**
     * Dropped here; MPAndroidChart keeps this flag.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float textSize) {
    }

    public void a(boolean value) {
    }
}
