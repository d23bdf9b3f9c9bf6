/*
 * Butter Knife binding for the steps fragment. It fills seven view fields from the inflated root
 * and sends clicks on the ring container to onClickStepsView through a debouncing listener. unbind
 * sets every field to null, removes that click listener, and throws if it runs a second time.
 */
package com.prileren.android.tsport3.presentation.steps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.CircularSeekBar;
import com.prileren.android.tsport3.presentation.widget.barchart.MyBarChart;

public class StepsFragment_ViewBinding implements Unbinder {
  private StepsFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the same view.
   */
  private View mTotalStepsView;

  @UiThread
  public StepsFragment_ViewBinding(final StepsFragment target, View source) {
    this.target = target;

    View view;
    // steps_circle_view is looked up once and used both as the mTotalSteps field and as the click
    // source. A missing view throws with a message that names both.
    view = Utils.findRequiredView(source, R.id.steps_circle_view, "field 'mTotalSteps' and method 'onClickStepsView'");
    target.mTotalSteps = Utils.castView(view, R.id.steps_circle_view, "field 'mTotalSteps'", RelativeLayout.class);
    mTotalStepsView = view;
    // A repeat tap that arrives before the first is handled is ignored. Together with the
    // fragment's own clickable flag, this stops a double tap from navigating twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStepsView();
      }
    });
    // Each of the remaining lookups throws if its id is absent or the view is of another class.
    target.mStepsBar = Utils.findRequiredViewAsType(source, R.id.steps_total_bar, "field 'mStepsBar'", CircularSeekBar.class);
    target.mStepsText = Utils.findRequiredViewAsType(source, R.id.steps_total_text, "field 'mStepsText'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.steps_distance_value, "field 'mDistance'", TextView.class);
    target.mCalorie = Utils.findRequiredViewAsType(source, R.id.steps_calorie_value, "field 'mCalorie'", TextView.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.steps_bar_chart, "field 'mBarChart'", MyBarChart.class);
    target.steps_info = Utils.findRequiredViewAsType(source, R.id.steps_info, "field 'steps_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalSteps = null;
    target.mStepsBar = null;
    target.mStepsText = null;
    target.mDistance = null;
    target.mCalorie = null;
    target.mBarChart = null;
    target.steps_info = null;

    mTotalStepsView.setOnClickListener(null);
    mTotalStepsView = null;
  }
}
