/* Stand-in for the chart library (not served here): a radar data set, which keeps its entries. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet implements IRadarDataSet {

    public final List<RadarEntry> entries;

    /**
     * The label is dropped, unlike MPAndroidChart, which keeps it.
     */
    public RadarDataSet(List<RadarEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColor(int color) {
    }

    public void c(boolean value) {
    }

    public void setFillColor(int fillColor) {
    }

    public void setFillAlpha(int fillAlpha) {
    }

    public void b(boolean value) {
    }
}
