// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// the legend, which the app only switches off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
