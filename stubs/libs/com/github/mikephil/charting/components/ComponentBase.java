// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// the settings every chart component takes, which the plain charts do not draw.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }
}
