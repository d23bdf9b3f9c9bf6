/*
 * Draws a grey full ring and, over it, a round-capped coloured arc that starts at the top and
 * sweeps clockwise by progress / max of a full turn. setMax and setProgress store their values
 * unchecked and redraw. onTouchEvent turns the touch angle around the view centre into a progress
 * through setProgress, unless touch is disabled.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.prileren.android.tsport3.R;

/**
 * A ring filled clockwise from the top in proportion to progress / max. With touch enabled, a touch
 * on the ring sets the progress to the touched angle.
 */
public class CircularSeekBar extends View {

    private int mMax = 100;
    private int mProgress;
    private boolean mIsTouchEnabled = true;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share a 10 dp stroke, and onDraw insets the oval by half of the ring paint's
        // width so the stroke stays inside the view.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(ContextCompat.getColor(context, R.color.white_grey));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setIsTouchEnabled(boolean isTouchEnabled) {
        mIsTouchEnabled = isTouchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Example: a 200 x 100 view with a 10 px stroke gives size 100 and half 5, so the oval
        // runs from (55, 5) to (145, 95), a centred square.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        // Progress above max draws a full ring, while a max of zero or less draws no arc and so
        // never divides by zero.
        if (mMax > 0 && mProgress > 0) {
            canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mProgressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsTouchEnabled) {
            return super.onTouchEvent(event);
        }
        // The angle is measured clockwise from the top of the ring.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        if (angle < 0) {
            angle += 360;
        }
        // Just left of the top the angle approaches 360, so the result rounds up to max.
        setProgress((int) Math.round(angle / 360 * mMax));
        return true;
    }
}
