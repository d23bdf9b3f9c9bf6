/*
 * Binds HistoryHeartrateFragment's tab layout, pager and four summary labels to views of its
 * inflated layout by id, and unbind nulls each of them again.
 */
package com.prileren.android.tsport3.presentation.historyHeartrate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.ViewPagerCompat;

public class HistoryHeartrateFragment_ViewBinding implements Unbinder {
  private HistoryHeartrateFragment target;

  @UiThread
  public HistoryHeartrateFragment_ViewBinding(HistoryHeartrateFragment target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, so a missing id or a view of another type fails
    // here, naming the field, before onCreateView goes on to style the labels.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.history_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.history_viewpager, "field 'mViewPager'", ViewPagerCompat.class);
    target.tv_last_heartrate = Utils.findRequiredViewAsType(source, R.id.tv_last_heartrate, "field 'tv_last_heartrate'", TextView.class);
    target.tv_resting = Utils.findRequiredViewAsType(source, R.id.tv_resting, "field 'tv_resting'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tv_min'", TextView.class);
    target.tv_max = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tv_max'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryHeartrateFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call; afterwards the
    // fragment holds no references to the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.tv_last_heartrate = null;
    target.tv_resting = null;
    target.tv_min = null;
    target.tv_max = null;
  }
}
