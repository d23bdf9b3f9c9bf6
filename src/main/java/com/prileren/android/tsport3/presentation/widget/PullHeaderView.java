/*
 * Shows one line of centred, 14 sp grey text inside 16 dp padding, and updateText replaces that
 * text.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.prileren.android.tsport3.R;

/**
 * Header of the main screen's pull-to-refresh: one line of text telling the sync state.
 */
public class PullHeaderView extends TextView {

    public PullHeaderView(Context context) {
        this(context, null);
    }

    public PullHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The 16 dp are converted to pixels and truncated to an int, then used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(ContextCompat.getColor(context, R.color.grey_dark_summary));
    }

    public void updateText(String text) {
        setText(text);
    }
}
