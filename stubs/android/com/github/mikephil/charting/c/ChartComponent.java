/* Stand-in for the chart library (not served here): a part of a chart, kept as given. */
package com.github.mikephil.charting.c;

public class ChartComponent {

    public boolean enabled = true;
    public float textSize;
    public boolean a;

    public void b(boolean enabled) {
        this.enabled = enabled;
    }

    public void e(float textSize) {
        this.textSize = textSize;
    }

    public void a(boolean value) {
        a = value;
    }
}
