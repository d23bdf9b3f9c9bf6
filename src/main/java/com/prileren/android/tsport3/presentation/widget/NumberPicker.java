/*
 * Draws the current value in a 26 sp middle row and, in smaller grey text, its neighbours one
 * interval away in the rows above and below when they lie in range. Every value change goes
 * through setValue, which clamps to min..max and redraws. Dragging is measured from the last step
 * point, so a partial row carries over between moves, and a short press without a step counts as a
 * tap on the top or bottom third.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.prileren.android.tsport3.R;

/**
 * Picks a value from min to max in steps of interval. The current value is drawn in the middle with
 * its neighbours above and below; dragging up or down moves one step per row height, a tap above or
 * below the middle moves one step. With displayed values set, value min + i * interval shows the
 * i-th of them.
 */
public class NumberPicker extends View {

    private int mMinValue;
    private int mMaxValue;
    private int mInterval = 1;
    private int mValue;
    private String[] mDisplayedValues;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownY;
    private float mLastY;
    private boolean mMoved;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, getResources().getDisplayMetrics()));
        mPaint.setColor(ContextCompat.getColor(context, R.color.font_color_00));
        mSidePaint.setTextAlign(Paint.Align.CENTER);
        mSidePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mSidePaint.setColor(ContextCompat.getColor(context, R.color.font_color_9a));
    }

    /**
     * Clamping happens here too and the max starts at 0, so set min and max before setValue: with
     * min 30 and the max still 0, any value becomes 30.
     */
    public void setMinValue(int minValue) {
        mMinValue = minValue;
        setValue(mValue);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        setValue(mValue);
    }

    /**
     * Only the step changes, and the current value is neither clamped nor realigned to the new
     * interval.
     */
    public void setInterval(int interval) {
        mInterval = interval > 0 ? interval : 1;
    }

    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
        invalidate();
    }

    /**
     * With min 30 and interval 5, value 45 maps to index 3, and an index outside the array falls
     * back to the number itself.
     */
    private String label(int value) {
        if (mDisplayedValues != null) {
            int index = (value - mMinValue) / mInterval;
            if (index >= 0 && index < mDisplayedValues.length) {
                return mDisplayedValues[index];
            }
        }
        return String.valueOf(value);
    }

    private float rowHeight() {
        // Before layout the height is 0, and the row > 0 checks in onTouchEvent then skip all drag
        // steps.
        return getHeight() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float row = rowHeight();
        // Ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically in the second row.
        float center = row * 1.5f - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(label(mValue), x, center, mPaint);
        if (mValue - mInterval >= mMinValue) {
            canvas.drawText(label(mValue - mInterval), x, center - row, mSidePaint);
        }
        if (mValue + mInterval <= mMaxValue) {
            canvas.drawText(label(mValue + mInterval), x, center + row, mSidePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mMoved = false;
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float row = rowHeight();
                // Dragging down shows smaller values, as on a wheel.
                while (row > 0 && event.getY() - mLastY >= row) {
                    setValue(mValue - mInterval);
                    // mLastY moves by whole rows, not to the touch point. With 60 px rows, a 130
                    // px drag down steps twice and keeps 10 px toward the next step.
                    mLastY += row;
                    mMoved = true;
                }
                while (row > 0 && mLastY - event.getY() >= row) {
                    setValue(mValue + mInterval);
                    mLastY -= row;
                    mMoved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release counts as a tap only when no step was made and the finger moved less
                // than half a row, and a tap in the middle third changes nothing.
                if (!mMoved && Math.abs(event.getY() - mDownY) < rowHeight() / 2) {
                    if (event.getY() < rowHeight()) {
                        setValue(mValue - mInterval);
                    } else if (event.getY() > rowHeight() * 2) {
                        setValue(mValue + mInterval);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
