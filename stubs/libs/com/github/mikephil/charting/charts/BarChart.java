// Stands in for MPAndroidChart 2.x's BarChart (not served by Maven Central): a plain View that keeps
// the data it is given, draws plain bars, and selects the entry of a tapped bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    /** getPaint's key for the paint of the no-data text. */
    public static final int PAINT_INFO = 7;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint();
    private BarData mData;
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;
    private String mNoDataText = "No chart data available.";
    private float mDownX, mDownY;

    {
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        mBarPaint.setStyle(Paint.Style.FILL);
    }

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Any key but PAINT_INFO gives null in this stub, unlike the library, which has paints for
     * other keys too.
     */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? mInfoPaint : null;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * Ignored here; the library draws this text in a corner of the chart.
     */
    public void setDescription(String desc) {
    }

    /**
     * This and the next two setters ignore their argument: unlike the library's chart, this one
     * never zooms.
     */
    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * This and the next three setters are ignored; no shadows, value labels or grid background are
     * drawn here, unlike the library.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    /** The bars are drawn at full height at once. */
    public void animateY(int durationMillis) {
    }

    /**
     * The bar's rectangle in view coordinates: one slot per x value across the width, the data sets
     * side by side in a slot, heights scaled so the tallest bar fills the height. Null if the entry
     * is not in the data.
     */
    public RectF getBarBounds(BarEntry e) {
        if (mData == null) {
            return null;
        }
        for (int set = 0; set < mData.getDataSets().size(); set++) {
            if (mData.getDataSets().get(set).getYVals().contains(e)) {
                return bounds(set, e, 0, e.getVal());
            }
        }
        return null;
    }

    private RectF bounds(int set, BarEntry e, float from, float to) {
        BarDataSet dataSet = mData.getDataSets().get(set);
        float left = getPaddingLeft(), bottom = getHeight() - getPaddingBottom();
        float slot = (getWidth() - getPaddingRight() - left) / slotCount();
        float space = slot * dataSet.getBarSpace();
        float barWidth = (slot - space) / mData.getDataSets().size();
        float x = left + e.getXIndex() * slot + space / 2 + set * barWidth;
        float scale = (bottom - getPaddingTop()) / maxVal();
        return new RectF(x, bottom - to * scale, x + barWidth, bottom - from * scale);
    }

    private int slotCount() {
        int count = mData.getXVals().size();
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return Math.max(count, 1);
    }

    private float maxVal() {
        float max = 0;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                max = Math.max(max, e.getVal());
            }
        }
        return max > 0 ? max : 1;
    }

    /**
     * Draws only the bars or the no-data text, with no axes, legend or highlight as the library
     * draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        for (int set = 0; set < mData.getDataSets().size(); set++) {
            BarDataSet dataSet = mData.getDataSets().get(set);
            for (int i = 0; i < dataSet.getYVals().size(); i++) {
                BarEntry e = dataSet.getYVals().get(i);
                if (e.getVals() == null) {
                    mBarPaint.setColor(dataSet.getColor(i));
                    canvas.drawRect(bounds(set, e, 0, e.getVal()), mBarPaint);
                    continue;
                }
                float from = 0;
                for (int k = 0; k < e.getVals().length; k++) {
                    mBarPaint.setColor(dataSet.getColor(k));
                    canvas.drawRect(bounds(set, e, from, from + e.getVals()[k]), mBarPaint);
                    from += e.getVals()[k];
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                tap(event.getX(), event.getY());
            }
        }
        return true;
    }

    /** Selects the entry (and stack segment) under the point, or nothing if no bar is there. */
    private void tap(float x, float y) {
        if (mData != null) {
            for (int set = 0; set < mData.getDataSets().size(); set++) {
                for (BarEntry e : mData.getDataSets().get(set).getYVals()) {
                    int stack = e.getVals() == null ? -1 : stackAt(set, e, y);
                    if (bounds(set, e, 0, e.getVal()).contains(x, y) && (e.getVals() == null || stack >= 0)) {
                        select(e, set, new Highlight(e.getXIndex(), set, stack));
                        return;
                    }
                }
            }
        }
        if (mSelectionListener != null) {
            mSelectionListener.onNothingSelected();
        }
    }

    private int stackAt(int set, BarEntry e, float y) {
        float from = 0;
        for (int k = 0; k < e.getVals().length; k++) {
            RectF r = bounds(set, e, from, from + e.getVals()[k]);
            if (y >= r.top && y <= r.bottom && r.height() > 0) {
                return k;
            }
            from += e.getVals()[k];
        }
        return -1;
    }

    /**
     * The marker view is measured and laid out but never drawn here; the library draws it over the
     * selected bar.
     */
    private void select(BarEntry e, int set, Highlight h) {
        if (mMarkerView != null) {
            mMarkerView.refreshContent(e, h);
            mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
        }
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(e, set, h);
        }
    }
}
