/*
 * Connects HistoryDateSleepFragment to its inflated layout. The constructor looks up each
 * annotated view by id, stores it in the fragment's field, and attaches click listeners that call
 * previous_day and next_day. unbind reverses this, clearing the fragment's fields and both
 * listeners so the views no longer reach the fragment.
 */
package com.prileren.android.tsport3.presentation.historysleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;

public class HistoryDateSleepFragment_ViewBinding implements Unbinder {
  private HistoryDateSleepFragment target;

  /**
   * Kept so that unbind can detach the previous-day listener.
   */
  private View view2131820900;

  /**
   * Kept so that unbind can detach the next-day listener.
   */
  private View view2131820901;

  @UiThread
  public HistoryDateSleepFragment_ViewBinding(final HistoryDateSleepFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has the wrong type, so a layout missing one of these views fails at bind time.
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.history_bar_chart, "field 'mBarChart'", MyBarChart.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.history_total_time, "field 'mTotalTime'", TextView.class);
    target.mRestfulTime = Utils.findRequiredViewAsType(source, R.id.history_restful_time, "field 'mRestfulTime'", TextView.class);
    target.mShallowTime = Utils.findRequiredViewAsType(source, R.id.history_shallow_time, "field 'mShallowTime'", TextView.class);
    target.mAwakeTime = Utils.findRequiredViewAsType(source, R.id.history_awake_time, "field 'mAwakeTime'", TextView.class);
    target.sleep_info = Utils.findRequiredViewAsType(source, R.id.sleep_info, "field 'sleep_info'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.sleep_start_time, "field 'mStartTime'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.sleep_end_time, "field 'mEndTime'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.previous_day, "method 'previous_day'");
    view2131820900 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has finished
    // handling the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous_day();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_day, "method 'next_day'");
    view2131820901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next_day();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDateSleepFragment target = this.target;
    // A second call is refused, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarChart = null;
    target.mTotalTime = null;
    target.mRestfulTime = null;
    target.mShallowTime = null;
    target.mAwakeTime = null;
    target.sleep_info = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.tv_time = null;

    view2131820900.setOnClickListener(null);
    view2131820900 = null;
    view2131820901.setOnClickListener(null);
    view2131820901 = null;
  }
}
