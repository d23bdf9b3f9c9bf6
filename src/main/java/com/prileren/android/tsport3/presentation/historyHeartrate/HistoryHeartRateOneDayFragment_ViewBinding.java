/*
 * Wires HistoryHeartRateOneDayFragment to its inflated layout: the constructor looks up the chart,
 * the date label and both arrow images by id, stores them in the fragment's fields and routes
 * arrow taps to previous_day and next_day; unbind reverses each of these steps.
 */
package com.prileren.android.tsport3.presentation.historyHeartrate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.HeartChart;

public class HistoryHeartRateOneDayFragment_ViewBinding implements Unbinder {
  private HistoryHeartRateOneDayFragment target;

  private View view2131820900;

  private View view2131820901;

  @UiThread
  public HistoryHeartRateOneDayFragment_ViewBinding(final HistoryHeartRateOneDayFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout without one of these ids fails here with the field name
    // in the message, not later on a null field.
    target.hChart = Utils.findRequiredViewAsType(source, R.id.hchart, "field 'hChart'", HeartChart.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.previous_day, "field 'previous_day' and method 'previous_day'");
    target.previous_day = Utils.castView(view, R.id.previous_day, "field 'previous_day'", ImageView.class);
    // Kept so unbind can detach this listener.
    view2131820900 = view;
    // Taps in quick succession are dropped by DebouncingOnClickListener, so a double tap does not
    // move two days.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous_day();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_day, "field 'next_day' and method 'next_day'");
    target.next_day = Utils.castView(view, R.id.next_day, "field 'next_day'", ImageView.class);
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
    HistoryHeartRateOneDayFragment target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hChart = null;
    target.tv_time = null;
    target.previous_day = null;
    target.next_day = null;

    view2131820900.setOnClickListener(null);
    view2131820900 = null;
    view2131820901.setOnClickListener(null);
    view2131820901 = null;
  }
}
