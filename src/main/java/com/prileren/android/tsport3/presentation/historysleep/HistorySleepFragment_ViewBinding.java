/*
 * Connects a history sleep fragment to its tab strip, view pager and three sleep-time labels,
 * looking each one up by id in the given root view. The constructor fills those fields, and unbind
 * later sets them back to null. Each binding can be unbound only once.
 */
package com.prileren.android.tsport3.presentation.historysleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class HistorySleepFragment_ViewBinding implements Unbinder {
  private HistorySleepFragment target;

  @UiThread
  public HistorySleepFragment_ViewBinding(HistorySleepFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the layout lacks the id or holds a view of
    // another type, so construction either sets all five fields or fails.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.history_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.history_viewpager, "field 'mViewPager'", ViewPager.class);
    target.tv_total_sleep_time = Utils.findRequiredViewAsType(source, R.id.tv_total_sleep_time, "field 'tv_total_sleep_time'", TextView.class);
    target.tv_sleep_start = Utils.findRequiredViewAsType(source, R.id.tv_sleep_start, "field 'tv_sleep_start'", TextView.class);
    target.tv_sleep_end = Utils.findRequiredViewAsType(source, R.id.tv_sleep_end, "field 'tv_sleep_end'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorySleepFragment target = this.target;
    // The target reference is the only state, and it is cleared on the first call, so a second
    // unbind throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.tv_total_sleep_time = null;
    target.tv_sleep_start = null;
    target.tv_sleep_end = null;
  }
}
