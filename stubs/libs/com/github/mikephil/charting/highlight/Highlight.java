// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// which entry (x index, data set, stack segment) is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int mXIndex;
    private final int mDataSetIndex;
    private final int mStackIndex;

    /** stackIndex is -1 for a bar that is not stacked. */
    public Highlight(int xIndex, int dataSetIndex, int stackIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    @Override
    public String toString() {
        return "Highlight, xIndex: " + mXIndex + ", dataSetIndex: " + mDataSetIndex + ", stackIndex (only stacked barentry): " + mStackIndex;
    }
}
