/*
 * A RadarChart subclass with only the constructor that layout inflation uses.
 */
package com.jalvidor.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.RadarChart;

public class SkillRadarChart extends RadarChart {

    public SkillRadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
