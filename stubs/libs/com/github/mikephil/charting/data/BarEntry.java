// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// a bar's entry; a stacked bar keeps its values and its val is their sum.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] mVals;

    public BarEntry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public BarEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
        mVals = null;
    }

    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
        mVals = vals;
    }

    /** The stacked values, or null for a plain bar. */
    public float[] getVals() {
        return mVals;
    }

    private static float sum(float[] vals) {
        float sum = 0;
        for (float v : vals) {
            sum += v;
        }
        return sum;
    }
}
