/*
 * Draws a baseline and, for each slot of the array, a column with a label beneath and a rounded
 * bar between the bucket's min and max. onDraw first scans all buckets for the lowest and highest
 * reading, then places every bar on that shared scale. A bucket whose min is not positive is drawn
 * as if its min equalled its max.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.model.HeartRateChartInfo;

/**
 * Heart-rate history chart: one column per bucket, a bar from the bucket's min to its max on a
 * scale from the lowest min to the highest max of all buckets, and the bucket's label below.
 * Buckets with no reading (max 0) get no bar.
 */
public class HChart extends View {

    private HeartRateChartInfo[] mInfos;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final RectF mBar = new RectF();

    public HChart(Context context) {
        this(context, null);
    }

    public HChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setColor(ContextCompat.getColor(context, R.color.history_heart_rate_bg));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.grey_dark_summary));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.grey_title));
    }

    public void setHeartRateChartInfos(HeartRateChartInfo[] infos) {
        mInfos = infos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Two text heights are reserved under the baseline for labels, and one above the plot for
        // the max values.
        float textHeight = mTextPaint.getTextSize() * 2;
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        float top = getPaddingTop() + mTextPaint.getTextSize();
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingRight() - left;
        canvas.drawLine(left, bottom, left + width, bottom, mLinePaint);
        if (mInfos == null || mInfos.length == 0) {
            return;
        }
        // When no bucket has a positive max, high stays 0 and low stays MAX_VALUE, and the high <=
        // 0 test below then skips every bar.
        int low = Integer.MAX_VALUE;
        int high = 0;
        for (HeartRateChartInfo info : mInfos) {
            if (info == null || info.max <= 0) {
                continue;
            }
            low = Math.min(low, info.min > 0 ? info.min : info.max);
            high = Math.max(high, info.max);
        }
        float column = width / mInfos.length;
        float barWidth = Math.max(2, column * 0.4f);
        // Labels are thinned out so that at most about 7 are drawn, the last one always.
        int labelStep = Math.max(1, (mInfos.length + 6) / 7);
        for (int i = 0; i < mInfos.length; i++) {
            HeartRateChartInfo info = mInfos[i];
            float cx = left + column * (i + 0.5f);
            if (info == null) {
                continue;
            }
            if (info.label != null && ((mInfos.length - 1 - i) % labelStep == 0)) {
                canvas.drawText(info.label, cx, bottom + textHeight * 0.75f, mTextPaint);
            }
            if (info.max <= 0 || high <= 0) {
                continue;
            }
            float range = Math.max(1, high - low);
            int min = info.min > 0 ? info.min : info.max;
            // The lowest reading sits 10% above the baseline and the highest at top. With low 60
            // and high 120, a max of 120 maps to 1.0 of the plot height and a min of 60 to 0.1.
            float yMax = bottom - (bottom - top) * (0.1f + 0.9f * (info.max - low) / range);
            float yMin = bottom - (bottom - top) * (0.1f + 0.9f * (min - low) / range);
            // A bar is at least barWidth tall, so a bucket whose min equals its max still shows as
            // a round dot.
            mBar.set(cx - barWidth / 2, yMax, cx + barWidth / 2, Math.max(yMin, yMax + barWidth));
            canvas.drawRoundRect(mBar, barWidth / 2, barWidth / 2, mBarPaint);
            // Values are printed above the bars only when there are at most 12 columns.
            if (mInfos.length <= 12) {
                canvas.drawText(String.valueOf(info.max), cx, yMax - 4, mTextPaint);
            }
        }
    }
}
