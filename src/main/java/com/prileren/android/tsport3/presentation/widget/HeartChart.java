/*
 * Draws heart-rate readings as a filled area chart with dashed reference lines, time-of-day labels
 * and a vertical seek line the user drags sideways. setData stores the readings and rescales the y
 * axis. onMeasure sizes the view and centres the seek line, and onDraw paints the grid, labels,
 * data and seek line in that order. On each redraw, any reading whose x is within one pixel of the
 * seek line is reported through ItemCallback with its minute and value.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;

import java.util.List;
import java.util.TimeZone;

public class HeartChart extends View {

    private Paint mPaint;
    private int mWidth;
    private int mHeight;

    /**
     * Starts at 220, the highest grid value, so all five lines show before any data is set.
     */
    private float mMax = 220;
    /**
     * Grid line values. Any value above mMax gets no line.
     */
    static int[] values = new int[]{220, 175, 130, 85, 40};
    Context context;
    Bitmap seekBmp = null;
    LinearGradient mLinearGradient;
    /**
     * X position in pixels of the seek line. onMeasure centres it, and dragging keeps it between
     * drawPadding and mWidth minus drawPadding.
     */
    float seekIndex = 0;
    boolean isDrawabel = true;
    /**
     * Horizontal inset in pixels at both ends of the time axis: minute 0 and the 23:59 label sit
     * at drawPadding, and the axis ends at mWidth minus drawPadding.
     */
    int drawPadding;
    List<HeartrateInfo.HeartrateItem> heartrateList;
    Path path;
    long reportedMinutes = 0;
    int reportedValue = 0;
    ItemCallback itemCallback;

    /**
     * Set on ACTION_DOWN when the touch lands on the seek handle; only then do ACTION_MOVE events
     * move the seek line.
     */
    boolean isPressSeek = false;
    float startX = 0;

    public HeartChart(Context context) {
        super(context);
        initeView(context);
    }

    public HeartChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initeView(context);
    }

    public HeartChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initeView(context);
    }

    void initeView(Context context) {
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        path = new Path();
        // The bitmap's height is reserved as a strip at the bottom of the view, so every y
        // computation subtracts it.
        seekBmp = BitmapFactory.decodeResource(getResources(), R.drawable.seek);
        drawPadding = 100;
    }

    public void setData(List<HeartrateInfo.HeartrateItem> heartrateList) {
        this.heartrateList = heartrateList;
        if (heartrateList != null && heartrateList.size() > 0) {
            int max = 0;
            for (int i = 0; i < heartrateList.size(); i++) {
                if (max < heartrateList.get(i).mValue) {
                    max = heartrateList.get(i).mValue;
                }
            }
            // An empty list, or one whose values are all zero, keeps the previous mMax. For
            // example, a peak of 120 gives 170, and a peak of 190 gives 240, which is capped to
            // 220.
            if (max != 0) {
                mMax = max + 50;
            }
            if (mMax > 220) {
                mMax = 220;
            }
        }
        invalidate();
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public interface ItemCallback {
        void showItemCallback(long minutes, int value);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawLabel(canvas);
        if (heartrateList != null) {
            drawDataLine(canvas, heartrateList);
        }
        drawSeek(canvas, seekIndex);
    }

    private void drawLine(Canvas canvas) {
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(dipToPx(12));
        mPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        for (int i = 0; i < values.length; i++) {
            // With mMax 170, 220 and 175 are skipped and 130, 85 and 40 are drawn.
            if (mMax < values[i]) continue;
            // Values map linearly: mMax is at y 0 and 0 is at the seek bitmap's top edge. With mMax
            // 170 and 400 px of chart height, 85 lands at y 200.
            float y = (mMax - values[i]) / mMax * (mHeight - seekBmp.getHeight());
            if (i == 0) {
                canvas.drawLine(0, y + 2, mWidth, y + 2, mPaint);
            } else {
                canvas.drawLine(0, y, mWidth, y, mPaint);
            }
            String text = String.valueOf(values[i]);
            Rect rect = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), rect);
            // Each value label is right-aligned 15 px from the right edge, with its baseline one
            // text height plus 5 px below the line.
            canvas.drawText(text, mWidth - rect.width() - 15, rect.height() + 5 + y, mPaint);
        }
    }

    private void drawSeek(Canvas canvas, float x) {

        Paint mPaint = new Paint();
        // The gradient is built only on the first draw, from the height at that moment, and later
        // remeasures do not rebuild it.
        if (mLinearGradient == null)
            mLinearGradient = new LinearGradient(0, 0, 3, (mHeight - seekBmp.getHeight()) / 2, new int[]{0x22FFFFFF, 0xFFFF0000},
                    null, Shader.TileMode.MIRROR);
        mPaint.setShader(mLinearGradient);
        mPaint.setStrokeWidth(2);
        float y = (mHeight - seekBmp.getHeight());
        canvas.drawLine(x, 0, x, y, mPaint);
        canvas.drawBitmap(seekBmp, x - (seekBmp.getWidth() / 2), y, mPaint);
    }


    private void drawLabel(Canvas canvas) {
        // The labels sit 5 px above the seek strip. The axis spans mWidth minus twice drawPadding,
        // split into quarters: with mWidth 1080 and drawPadding 100, 06:00 centres at 320 and
        // 23:59 at 980.
        float y = mHeight - seekBmp.getHeight() - 5;
        String t1 = "00:00";
        String t2 = "06:00";
        String t3 = "12:00";
        String t4 = "18:00";
        String t5 = "23:59";
        Rect rect = new Rect();
        mPaint.getTextBounds(t1, 0, t2.length(), rect);
        canvas.drawText(t1, drawPadding - (rect.width() / 2), y, mPaint);
        canvas.drawText(t2, (((mWidth - (drawPadding * 2)) / 4) + drawPadding - (rect.width() / 2)), y, mPaint);
        canvas.drawText(t3, (((mWidth - (drawPadding * 2)) * 2 / 4) + drawPadding - (rect.width() / 2)), y, mPaint);
        canvas.drawText(t4, (((mWidth - (drawPadding * 2)) * 3 / 4) + drawPadding - (rect.width() / 2)), y, mPaint);
        canvas.drawText(t5, (mWidth - drawPadding) - (rect.width() / 2), y, mPaint);
    }

    private void drawDataLine(Canvas canvas, List<HeartrateInfo.HeartrateItem> heartrates) {
        Path path = null;
        Path pathLine = null;
        mPaint.setStrokeWidth(2);
        mPaint.setPathEffect(null);
        long minutes;
        float y1;
        float x1;
        TimeZone tz = TimeZone.getDefault();
        for (int i = 0; i < heartrates.size(); i++) {
            HeartrateInfo.HeartrateItem heartrate = heartrates.get(i);
            y1 = (mMax - heartrate.mValue) / mMax * (mHeight - seekBmp.getHeight());
            // Adds the default time zone's raw offset, which excludes daylight saving, to
            // timeSecond and divides by 60. The axis maps minute 1440 to mWidth minus drawPadding,
            // so with mWidth 1080 and drawPadding 100, minute 720 lands at x 540.
            minutes = ((tz.getRawOffset() / 1000) + heartrate.timeSecond) / 60;
            x1 = (((mWidth - (drawPadding * 2)) * (minutes) / (1440)) + drawPadding);
            canvas.drawCircle(x1, y1, 2, mPaint);
            // A reading matches when its truncated x is within one pixel of the seek position.
            // Several readings can match in one pass, and each gets a larger dot and may be
            // reported.
            if ((int) x1 == (int) seekIndex || (int) x1 == (int) seekIndex + 1 || (int) x1 == (int) seekIndex - 1) {
                canvas.drawCircle(x1, y1, 5, mPaint);
                if (itemCallback != null) {
                    // A report happens when the minute or the value differs from the last
                    // report. Redraws at the same spot therefore never repeat it.
                    if (reportedMinutes != minutes || reportedValue != heartrate.mValue) {
                        reportedMinutes = minutes;
                        reportedValue = heartrate.mValue;
                        itemCallback.showItemCallback(minutes, heartrate.mValue);
                    }
                }
            }
            // The first reading starts both paths. The fill rises from a baseline 12 dp above the
            // seek strip, and the outline starts at the point. The last reading drops the fill
            // back to that baseline to close the area.
            if (path == null) {
                path = new Path();
                pathLine = new Path();
                path.moveTo(x1, mHeight - seekBmp.getHeight() - dipToPx(12));
                path.lineTo(x1, y1);
                pathLine.moveTo(x1, y1);
            } else {
                path.lineTo(x1, y1);
                pathLine.lineTo(x1, y1);
                if (i == (heartrates.size() - 1)) {
                    path.lineTo(x1, mHeight - seekBmp.getHeight() - dipToPx(12));
                }
            }
        }

        if (path != null) {
            Paint mPaint = new Paint();
            Paint pathPaint = new Paint();
            // Fresh Paint objects keep this fill shader and the outline style off mPaint, which
            // the grid and labels reuse.
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, mHeight - seekBmp.getHeight() - dipToPx(12), new int[]{0xFFE85540, 0x22FFFFFF},
                    null, Shader.TileMode.MIRROR);
            mPaint.setShader(mLinearGradient);
            pathPaint.setColor(0xFFE85540);
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setStrokeWidth(1);
            pathPaint.setAntiAlias(true);
            canvas.drawPath(path, mPaint);
            canvas.drawPath(pathLine, pathPaint);
        }
    }

    private int dipToPx(int dip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero, so at density 1.5, 5 dip gives 7.5 and becomes 8.
        return (int) (dip * scale + (dip >= 0 ? 0.5f : -0.5f));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            isPressSeek = isPressSeek(event);
            Log.i("ACTION_DOWN", "getX=" + startX + ",isPressSeek=" + isPressSeek);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isPressSeek) {
                // Once a drag has started on the handle, the parent may no longer intercept the
                // gesture, so a scrolling parent cannot take it over.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The seek line moves by the change since the previous event, not since the down
                // point.
                float offset = event.getX() - startX;
                startX = event.getX();
                seekIndex += offset;
                if (seekIndex > mWidth - drawPadding) {
                    seekIndex = mWidth - drawPadding;
                }
                if (seekIndex < drawPadding) {
                    seekIndex = drawPadding;
                }
                invalidate();
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
            isPressSeek = false;
            startX = 0;
            Log.i("ACTION_UP", "getX=" + event.getX());
        }
        // Events are never passed to super, so this view's onTouchEvent and any click listeners
        // never run.
        return true;
    }

    boolean isPressSeek(MotionEvent event) {
        float x = event.getX();
        // Hit test on x only: a touch within half the bitmap's width of the seek line counts at
        // any height.
        if (x >= (seekIndex - seekBmp.getWidth() / 2) && x <= (seekIndex + seekBmp.getWidth() / 2)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (mWidthMode == MeasureSpec.EXACTLY || mWidthMode == MeasureSpec.AT_MOST) {
            mWidth = mWidthSize;
        } else {
            // UNSPECIFIED
            mWidth = 0;
        }

        // The height comes from the parent only under EXACTLY; otherwise the view is 20 dp tall.
        if (mHeightMode == MeasureSpec.AT_MOST || mHeightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(20);
        } else {
            // EXACTLY
            mHeight = mHeightSize;
        }
        // Every measure pass recentres the seek line, so a new layout moves it back to the middle.
        seekIndex = mWidth / 2;
        setMeasuredDimension(mWidth, mHeight);
    }
}
