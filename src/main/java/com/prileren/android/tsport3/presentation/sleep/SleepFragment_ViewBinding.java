/*
 * Connects a SleepFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's public fields, and attaches a debounced click listener to the
 * sleep ring that calls onClickSleepView. unbind undoes this by setting every field to null and
 * removing the listener, and it can run only once per instance.
 */
package com.prileren.android.tsport3.presentation.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.CircularSeekBar;

public class SleepFragment_ViewBinding implements Unbinder {
  private SleepFragment target;

  /**
   * Kept so that unbind can still remove the click listener after the fragment's own field has
   * been cleared.
   */
  private View mTotalSleepView;

  @UiThread
  public SleepFragment_ViewBinding(final SleepFragment target, View source) {
    this.target = target;

    View view;
    // The ring backs both a field and a click method, so it is found once and reused;
    // findRequiredView fails with the given description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.sleep_circle_view, "field 'mTotalSleep' and method 'onClickSleepView'");
    target.mTotalSleep = Utils.castView(view, R.id.sleep_circle_view, "field 'mTotalSleep'", RelativeLayout.class);
    mTotalSleepView = view;
    // The debouncing listener drops a click that arrives too soon after one it has already
    // handled, on top of the fragment's own setClickable(false) guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSleepView();
      }
    });
    target.mSleepBar = Utils.findRequiredViewAsType(source, R.id.sleep_total_bar, "field 'mSleepBar'", CircularSeekBar.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.sleep_total_text, "field 'mTotalTime'", TextView.class);
    target.mDeepTime = Utils.findRequiredViewAsType(source, R.id.sleep_deep_value, "field 'mDeepTime'", TextView.class);
    target.mShallowTime = Utils.findRequiredViewAsType(source, R.id.sleep_shallow_value, "field 'mShallowTime'", TextView.class);
    target.mBadTime = Utils.findRequiredViewAsType(source, R.id.sleep_bad_value, "field 'mBadTime'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.sleep_start_time, "field 'mStartTime'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.sleep_end_time, "field 'mEndTime'", TextView.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.sleep_bar_chart, "field 'mBarChart'", BarChart.class);
    target.sleep_info = Utils.findRequiredViewAsType(source, R.id.sleep_info, "field 'sleep_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepFragment target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalSleep = null;
    target.mSleepBar = null;
    target.mTotalTime = null;
    target.mDeepTime = null;
    target.mShallowTime = null;
    target.mBadTime = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.mBarChart = null;
    target.sleep_info = null;

    mTotalSleepView.setOnClickListener(null);
    mTotalSleepView = null;
  }
}
