/* Stand-in for the chart library (not served here): its radar data set type. */
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Declares no methods, unlike MPAndroidChart.
 */
public interface IRadarDataSet {
}
