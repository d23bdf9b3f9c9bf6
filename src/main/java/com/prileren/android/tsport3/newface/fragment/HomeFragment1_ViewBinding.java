/*
 * Binding for HomeFragment1 built on ButterKnife. The constructor looks up required views in
 * source and writes them into the fragment's fields. It then wires four row containers to the
 * fragment's onClickView. unbind undoes all of this, and it may run only once. The row views are
 * kept in this object so their listeners can be cleared later.
 */
package com.prileren.android.tsport3.newface.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.ViewPagerCompat;
import me.relex.circleindicator.CircleIndicator;

/**
 * Binds the daily page's pager, indicator and summary values; the four summary rows share one
 * click handler.
 */
public class HomeFragment1_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private HomeFragment1 target;

  private View rlStepsView;
  private View rlSportView;
  private View rlSleepView;
  private View rlHeartrateView;

  @UiThread
  public HomeFragment1_ViewBinding(final HomeFragment1 target, View source) {
    this.target = target;

    // Reused for each clickable row and reassigned before each lookup.
    View view;
    // findRequiredViewAsType fails if the id is missing from source or the view has another class;
    // the quoted text names the field in that error.
    target.viewPagerCompat = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'viewPagerCompat'", ViewPagerCompat.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.content_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.home_steps_value = Utils.findRequiredViewAsType(source, R.id.home_steps_value, "field 'home_steps_value'", TextView.class);
    target.home_distance_value = Utils.findRequiredViewAsType(source, R.id.home_distance_value, "field 'home_distance_value'", TextView.class);
    target.home_sleep_value = Utils.findRequiredViewAsType(source, R.id.home_sleep_value, "field 'home_sleep_value'", TextView.class);
    target.home_heartrate_value = Utils.findRequiredViewAsType(source, R.id.home_heartrate_value, "field 'home_heartrate_value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_steps, "method 'onClickView'");
    rlStepsView = view;
    // Each row forwards the clicked view, so onClickView can tell the four rows apart by id. The
    // debouncing listener collapses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sport, "method 'onClickView'");
    rlSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sleep, "method 'onClickView'");
    rlSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_heartrate, "method 'onClickView'");
    rlHeartrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment1 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding no references to the old view tree.
    target.viewPagerCompat = null;
    target.circleIndicator = null;
    target.home_steps_value = null;
    target.home_distance_value = null;
    target.home_sleep_value = null;
    target.home_heartrate_value = null;

    // Listeners are removed before the references are dropped, so the rows stop calling into the
    // fragment.
    rlStepsView.setOnClickListener(null);
    rlStepsView = null;
    rlSportView.setOnClickListener(null);
    rlSportView = null;
    rlSleepView.setOnClickListener(null);
    rlSleepView = null;
    rlHeartrateView.setOnClickListener(null);
    rlHeartrateView = null;
  }
}
