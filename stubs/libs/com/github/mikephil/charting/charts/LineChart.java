// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central):
// a line chart that keeps its data and draws it as one plain line across the width.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class LineChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /**
     * The description is ignored here, whereas MPAndroidChart draws it in a corner of the chart.
     */
    public void setDescription(String desc) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data this stub draws nothing, unlike MPAndroidChart, which shows its no-data
        // text.
        if (mData == null || mData.getDataSet().getYVals().isEmpty()) {
            return;
        }
        List<Entry> vals = mData.getDataSet().getYVals();
        float max = 0;
        int count = Math.max(mData.getXVals().size(), 2);
        for (Entry e : vals) {
            max = Math.max(max, e.getVal());
        }
        float w = getWidth() / (float) (count - 1), h = getHeight() / (max > 0 ? max : 1);
        mPaint.setColor(mData.getDataSet().getColor());
        mPaint.setStrokeWidth(3);
        for (int i = 1; i < vals.size(); i++) {
            Entry a = vals.get(i - 1), b = vals.get(i);
            canvas.drawLine(a.getXIndex() * w, getHeight() - a.getVal() * h, b.getXIndex() * w, getHeight() - b.getVal() * h, mPaint);
        }
    }
}
