/* Stand-in for the chart library (not served here): radar data, kept as given. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.f.b.j;

import java.util.List;

public class q {

    public final List<j> dataSets;
    public boolean a = true;

    public q(List<j> dataSets) {
        this.dataSets = dataSets;
    }

    public void a(boolean value) {
        a = value;
    }
}
