// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// a line chart; the app only tests views with instanceof against it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
