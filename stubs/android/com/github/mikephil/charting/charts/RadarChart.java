/* Stand-in for the chart library (not served here): a radar chart view that keeps what it
 * is given and draws no chart, as its renderer is not rebuilt. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.c.ChartComponent;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.c.i;
import com.github.mikephil.charting.data.q;

public class RadarChart extends View {

    private final h xAxis = new h();
    private final i yAxis = new i();
    private final ChartComponent legend = new ChartComponent();
    private final ChartComponent description = new ChartComponent();
    public q data;
    public boolean rotationEnabled = true;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void w() {
        data = null;
    }

    public void setData(q data) {
        this.data = data;
    }

    public h getXAxis() {
        return xAxis;
    }

    public i getYAxis() {
        return yAxis;
    }

    public ChartComponent getLegend() {
        return legend;
    }

    public ChartComponent getDescription() {
        return description;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }
}
