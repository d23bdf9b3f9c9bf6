/*
 * Connects HeartrateFragment's fields to its layout. The constructor finds and casts the bar,
 * readout texts, switch labels and chart in the given root view. It then attaches debounced click
 * listeners: the heart-rate area calls onClickHeartView and the switch row calls
 * ll_heartrate_switch. unbind clears the target's fields and detaches both listeners.
 */
package com.prileren.android.tsport3.presentation.heartrate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.CircularSeekBar;
import com.prileren.android.tsport3.presentation.widget.HeartChart;

public class HeartrateFragment_ViewBinding implements Unbinder {
  private HeartrateFragment target;

  private View view2131820864;

  private View view2131820893;

  @UiThread
  public HeartrateFragment_ViewBinding(final HeartrateFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent or the view has another type, with
    // the quoted field name in the message.
    target.mHeartrateBar = Utils.findRequiredViewAsType(source, R.id.heartrate_bar, "field 'mHeartrateBar'", CircularSeekBar.class);
    target.mHeartrateText = Utils.findRequiredViewAsType(source, R.id.heartrate_text, "field 'mHeartrateText'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tv_off = Utils.findRequiredViewAsType(source, R.id.tv_off, "field 'tv_off'", TextView.class);
    target.tv_on = Utils.findRequiredViewAsType(source, R.id.tv_on, "field 'tv_on'", TextView.class);
    target.mHeartrateChart = Utils.findRequiredViewAsType(source, R.id.heartrate_chart, "field 'mHeartrateChart'", HeartChart.class);
    target.tv_heartrate = Utils.findRequiredViewAsType(source, R.id.tv_heartrate, "field 'tv_heartrate'", TextView.class);
    // Click-only views are kept in fields solely so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.rl_heartrate, "method 'onClickHeartView'");
    view2131820864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeartView();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_heartrate_switch, "method 'll_heartrate_switch'");
    view2131820893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_heartrate_switch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartrateFragment target = this.target;
    // Unbinding twice throws, since target is set to null on the first pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeartrateBar = null;
    target.mHeartrateText = null;
    target.tvType = null;
    target.tv_off = null;
    target.tv_on = null;
    target.mHeartrateChart = null;
    target.tv_heartrate = null;

    // Removing the listeners stops later clicks from reaching the fragment after its fields are
    // nulled.
    view2131820864.setOnClickListener(null);
    view2131820864 = null;
    view2131820893.setOnClickListener(null);
    view2131820893 = null;
  }
}
