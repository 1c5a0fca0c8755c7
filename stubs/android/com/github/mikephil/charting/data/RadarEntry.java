/* Stand-in for the chart library (not served here): a radar entry, kept as given. */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class RadarEntry {

    public final float value;
    public Drawable icon;

    public RadarEntry(float value) {
        this.value = value;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
