/* Stand-in for the chart library (not served here): a radar data set, kept as given. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.f.b.j;

import java.util.List;

public class r implements j {

    public final List<RadarEntry> entries;
    public final String label;
    public int color;
    public boolean c;
    public int fillColor;
    public int fillAlpha;
    public boolean b;

    public r(List<RadarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void c(int color) {
        this.color = color;
    }

    public void c(boolean value) {
        c = value;
    }

    public void g(int fillColor) {
        this.fillColor = fillColor;
    }

    public void h(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void b(boolean value) {
        b = value;
    }
}
