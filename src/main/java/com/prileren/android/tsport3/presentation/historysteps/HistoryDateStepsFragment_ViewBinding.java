/*
 * Connects HistoryDateStepsFragment's view fields and click handlers to the views of an inflated
 * layout, and undoes that on unbind. The constructor looks up each required view by id, casts it
 * to the field's type and stores it on the fragment. It also installs debouncing click listeners
 * on the previous and next controls, which call the fragment's navigation methods. unbind nulls
 * every field, removes both listeners, and may run only once.
 */
package com.prileren.android.tsport3.presentation.historysteps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;

public class HistoryDateStepsFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; becoming null marks the bindings as cleared.
   */
  private HistoryDateStepsFragment target;

  /**
   * Holds the previous-day view so unbind can remove its click listener.
   */
  private View view2131820900;

  /**
   * Holds the next-day view for the same reason.
   */
  private View view2131820901;

  @UiThread
  public HistoryDateStepsFragment_ViewBinding(final HistoryDateStepsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field when the id is missing from the
    // layout or the view has another type.
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.history_bar_chart, "field 'mBarChart'", MyBarChart.class);
    target.mStepsValue = Utils.findRequiredViewAsType(source, R.id.history_steps_value, "field 'mStepsValue'", TextView.class);
    target.mDistanceValue = Utils.findRequiredViewAsType(source, R.id.history_distance_value, "field 'mDistanceValue'", TextView.class);
    target.mCalorieValue = Utils.findRequiredViewAsType(source, R.id.history_calorie_value, "field 'mCalorieValue'", TextView.class);
    target.tv_step = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tv_step'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.previous_day, "field 'previous_day' and method 'previous_day'");
    target.previous_day = Utils.castView(view, R.id.previous_day, "field 'previous_day'", ImageView.class);
    view2131820900 = view;
    // The debouncing listener drops a second click that comes in before the first one has been
    // handled, so a quick double tap moves the day only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous_day();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_day, "field 'next_day' and method 'next_day'");
    target.next_day = Utils.castView(view, R.id.next_day, "field 'next_day'", ImageView.class);
    view2131820901 = view;
    // The next-day control gets the same debounced forwarding to next_day.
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
    HistoryDateStepsFragment target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the destroyed view hierarchy.
    target.mBarChart = null;
    target.mStepsValue = null;
    target.mDistanceValue = null;
    target.mCalorieValue = null;
    target.tv_step = null;
    target.tv_time = null;
    target.previous_day = null;
    target.next_day = null;

    // Removing the listeners stops the old views from holding the fragment through the anonymous
    // classes.
    view2131820900.setOnClickListener(null);
    view2131820900 = null;
    view2131820901.setOnClickListener(null);
    view2131820901 = null;
  }
}
