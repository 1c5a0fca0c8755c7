/* Stand-in for the chart library (not served here): the x axis, kept as given. */
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.d.d_2;

public class h extends ChartComponent {

    public int textColor;
    public d_2 formatter;

    public void c(int textColor) {
        this.textColor = textColor;
    }

    public void a(d_2 formatter) {
        this.formatter = formatter;
    }
}
