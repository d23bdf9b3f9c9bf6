// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// a y axis' settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mStartAtZero = true;
    private int mLabelCount = 6;
    private boolean mForceLabels;

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }
}
