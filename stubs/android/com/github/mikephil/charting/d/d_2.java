/* Stand-in for the chart library (not served here): its axis label formatter. */
package com.github.mikephil.charting.d;

public interface d_2 {

    String a(float value);
}
