/* Stand-in for the chart library (not served here): the y axis, kept as given. */
package com.github.mikephil.charting.c;

public class i extends ChartComponent {

    public int labelCount;
    public boolean forceLabelCount;
    public boolean c;
    public boolean d;
    public float maximum;

    public void a(int labelCount, boolean force) {
        this.labelCount = labelCount;
        this.forceLabelCount = force;
    }

    public void b(float maximum) {
        this.maximum = maximum;
    }

    public void c(boolean value) {
        c = value;
    }

    public void d(boolean value) {
        d = value;
    }
}
