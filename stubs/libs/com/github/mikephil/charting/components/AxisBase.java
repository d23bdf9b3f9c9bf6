// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// an axis's settings, which the plain charts do not draw.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setAxisLineColor(int color) {
    }
}
