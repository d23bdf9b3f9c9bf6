/*
 * Assigns the sport fragment's seven views from its inflated layout and clears them again on
 * unbind. Each lookup by id fails with an exception naming the field if the view is missing or has
 * a different type. No click handlers are attached, so unbind only has to null the fields. After
 * unbind, any fragment code that touches these fields finds null.
 */
package com.prileren.android.tsport3.presentation.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class SportFragment_ViewBinding implements Unbinder {
  private SportFragment target;

  @UiThread
  public SportFragment_ViewBinding(SportFragment target, View source) {
    this.target = target;

    target.mNoData = Utils.findRequiredViewAsType(source, R.id.sport_nodata, "field 'mNoData'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sport_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sport_month_tabs, "field 'mTabLayout'", TabLayout.class);
    target.tv_last_sport = Utils.findRequiredViewAsType(source, R.id.tv_last_sport, "field 'tv_last_sport'", TextView.class);
    target.tv_calorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tv_calorie'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_finish_times = Utils.findRequiredViewAsType(source, R.id.tv_finish_times, "field 'tv_finish_times'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportFragment target = this.target;
    // The target is cleared first, so calling unbind a second time throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoData = null;
    target.mRecyclerView = null;
    target.mTabLayout = null;
    target.tv_last_sport = null;
    target.tv_calorie = null;
    target.tv_time = null;
    target.tv_finish_times = null;
  }
}
