/* Stand-in for the chart library (not served here): radar data, which keeps its data sets. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData {

    public final List<IRadarDataSet> dataSets;

    /**
     * Computes no value ranges, unlike MPAndroidChart.
     */
    public RadarData(List<IRadarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public void a(boolean value) {
    }
}
