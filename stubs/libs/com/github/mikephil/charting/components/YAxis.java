// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// a y axis' settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setPosition(YAxisLabelPosition position) {
    }
}
