/* Stand-in for the chart library (not served here): the y axis. */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    public void setLabelCount(int labelCount, boolean force) {
    }

    /**
     * Ignored here; MPAndroidChart fixes the axis top.
     */
    public void setAxisMaximum(float maximum) {
    }

    public void c(boolean value) {
    }

    public void d(boolean value) {
    }
}
