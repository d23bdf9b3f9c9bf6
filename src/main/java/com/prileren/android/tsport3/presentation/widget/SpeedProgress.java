/*
 * Draws one pace row: a rounded background bar and a rounded progress bar whose length is progress
 * over maxProgress of the content width. Over the bars it draws an index label, a pace string and,
 * optionally, a right-aligned tag. setProgress treats progress as seconds and rebuilds the pace
 * text as minutes and seconds. isFast switches the background to a fixed pale green and selects
 * the fastest tag, while isLast selects less_than_a_km. Most setters only store values and return
 * this, without redrawing; only setbgColor calls invalidate.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.utils.DimenUtils;

import java.util.Locale;

public class SpeedProgress extends View {

    private Context context;
    private TextPaint mTextPaint;
    private float mTextWidth;
    private Paint progressPaint, bgPaint;
    /**
     * Defaults, replaced by XML attribute values in init when those are given.
     */
    private int bgColor = 0xFFFFFFFF, progressColor = 0xFF00B642;
    /**
     * index is drawn as the left label and values as the pace text.
     */
    private String index = "0", values = "6'15\"";
    boolean isFast = false;
    /**
     * Public so callers can set it directly; it shows the lastStr tag only while isFast is false.
     */
    public  boolean isLast = false;
    private String fastStr = "", lastStr = "";
    private String timeValues = "00:07:32";
    private int maxProgress = 100;
    private int progress = 50;

    public SpeedProgress(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SpeedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SpeedProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public SpeedProgress setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public SpeedProgress setProgress(int progress) {
        this.progress = progress;
        // Example: progress 375 gives 375/60 = 6 and 375%60 = 15, so "6'15''". This overwrites any
        // text from setValues and does not redraw.
        values = String.valueOf(progress / 60 + "'"+String.format(Locale.getDefault(),"%02d",progress % 60)+"''");
        return this;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        fastStr = context.getString(R.string.fastest);
        lastStr = context.getString(R.string.less_than_a_km);
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SpeedProgress, defStyle, 0);

        progressColor = a.getColor(R.styleable.SpeedProgress_speedProgressColor, progressColor);
        bgColor = a.getColor(R.styleable.SpeedProgress_speedBackgroundColor, bgColor);

        // Recycled only after both colors are read, since a recycled TypedArray must not be used.
        a.recycle();

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF000000);
        mTextPaint.setTextSize(DimenUtils.dipToPx(context, 14));
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);


        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
    }


    /**
     * Returns the tight pixel bounds at the current paint size; onDraw uses only the width, to
     * right-align the tag.
     */
    private Rect calculateText(String text) {
        Rect r = new Rect();

        mTextPaint.getTextBounds(text, 0, text.length(), r);
        return r;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;


        // A corner radius of half the content height gives fully round ends.
        if (!isFast) {
            bgPaint.setColor(bgColor);
            canvas.drawRoundRect(paddingLeft, paddingTop, paddingLeft + contentWidth,
                    paddingTop + contentHeight, contentHeight / 2, contentHeight / 2, bgPaint);
        } else {
            bgPaint.setColor(0xFFE8FBEC);
            canvas.drawRoundRect(paddingLeft, paddingTop, paddingLeft + contentWidth,
                    paddingTop + contentHeight, contentHeight / 2, contentHeight / 2, bgPaint);

        }
        // Example: contentWidth 600, maxProgress 100, progress 50 gives 300 px from paddingLeft.
        // The factor 1.0 forces floating division, so a progress below maxProgress does not
        // collapse to 0.
        canvas.drawRoundRect(paddingLeft, paddingTop, (int) (paddingLeft + contentWidth * 1.0 / maxProgress * progress), paddingTop + contentHeight, contentHeight / 2, contentHeight / 2, progressPaint);


        float newY = calculateBaseLine(mTextPaint, getHeight() / 2);
        // Reset on every draw because the tag below recolors this shared paint.
        mTextPaint.setColor(0xFF000000);

        // The paint is center-aligned, so these x values are the centers of the index and pace
        // text.
        canvas.drawText(index, DimenUtils.dipToPx(context, 20), newY, mTextPaint);
        canvas.drawText(values, DimenUtils.dipToPx(context, 50), newY, mTextPaint);
        if (isFast|| isLast) {
            String showText;
            if (isFast) {
                showText = fastStr;
            } else {
                showText = lastStr;
            }
            mTextWidth = calculateText(showText).width();
            mTextPaint.setColor(ContextCompat.getColor(context, isFast ? R.color.history_sport_bg : R.color.black));
            // With center alignment, the tag's center sits one text width left of the content's
            // right edge.
            canvas.drawText(showText, paddingLeft + contentWidth - mTextWidth, newY, mTextPaint);
        }
    }


    /**
     * The baseLine argument is the vertical center. offY is half the font height minus its
     * descent; e.g. top -30 and bottom 8 give 19 - 8 = 11, so the baseline sits 11 px below the
     * center.
     */
    float calculateBaseLine(Paint mTextPaint, int baseLine) {

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // fontMetrics.bottom 下部偏移量，fontMetrics.top 上部偏移量
        float offY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        return baseLine + offY;


    }


    public int getBgColor() {
        return bgColor;
    }

    /**
     * Takes effect at the next onDraw, because bgPaint is recolored on each draw, but this setter
     * does not request one.
     */
    public SpeedProgress setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }


    public String getIndex() {
        return index;
    }



    public SpeedProgress setIndex(String index) {
        this.index = index;
        return this;
    }

    public String getValues() {
        return values;
    }

    public SpeedProgress setValues(String values) {
        this.values = values;
        return this;
    }


    public boolean isFast() {
        return isFast;
    }

    /**
     * Affects the background color and tag choice from the next draw; no redraw is requested here.
     */
    public SpeedProgress setFast(boolean fast) {

        isFast = fast;
        return this;
    }


    /**
     * Updates the paint at once, unlike the constructor default, but does not redraw.
     */
    public void setprogressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
    }

    public void setbgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }



    public String getTimeValues() {
        return timeValues;
    }

    public SpeedProgress setTimeValues(String timeValues) {
        this.timeValues = timeValues;
        return this;
    }
}
