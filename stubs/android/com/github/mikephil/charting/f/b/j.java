/* Stand-in for the chart library (not served here): its radar data set type. */
package com.github.mikephil.charting.f.b;

public interface j {
}
