// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// a list of bar entries with its colours and bar spacing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> mYVals;
    private final List<Integer> mColors = new ArrayList<>();
    private float mBarSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mYVals = yVals;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<BarEntry> getYVals() {
        return mYVals;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(int[] colors) {
        mColors.clear();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    public void setColors(List<Integer> colors) {
        mColors.clear();
        mColors.addAll(colors);
    }

    /** The colour at index modulo the number of colours. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setBarSpacePercent(float percent) {
        mBarSpacePercent = percent;
    }

    /** The space between bars as a fraction of the bar slot. */
    public float getBarSpace() {
        return mBarSpacePercent / 100f;
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setHighLightAlpha(int alpha) {
    }
}
