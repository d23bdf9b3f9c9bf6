package com.prileren.android.tsport3.presentation.historysleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;

/**
 * Binds the chart and the four time labels of HistorySleepItemFragment. A missing id or a wrong
 * view type throws at bind time.
 */
public class HistorySleepItemFragment_ViewBinding implements Unbinder {
  private HistorySleepItemFragment target;

  @UiThread
  public HistorySleepItemFragment_ViewBinding(HistorySleepItemFragment target, View source) {
    this.target = target;

    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.history_bar_chart, "field 'mBarChart'", MyBarChart.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.history_total_time, "field 'mTotalTime'", TextView.class);
    target.mRestfulTime = Utils.findRequiredViewAsType(source, R.id.history_restful_time, "field 'mRestfulTime'", TextView.class);
    target.mShallowTime = Utils.findRequiredViewAsType(source, R.id.history_shallow_time, "field 'mShallowTime'", TextView.class);
    target.mAwakeTime = Utils.findRequiredViewAsType(source, R.id.history_awake_time, "field 'mAwakeTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Allowed once only. The target is cleared before the fields, so a second unbind throws
    // instead of running again.
    HistorySleepItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarChart = null;
    target.mTotalTime = null;
    target.mRestfulTime = null;
    target.mShallowTime = null;
    target.mAwakeTime = null;
  }
}
