// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// the x axis settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }

    public void setSpaceBetweenLabels(int characters) {
    }
}
