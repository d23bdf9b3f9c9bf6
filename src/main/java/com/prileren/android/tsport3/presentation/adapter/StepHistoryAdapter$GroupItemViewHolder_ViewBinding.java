/*
 * Fills the view fields of a StepHistoryAdapter group header holder from its row view, and clears
 * them again. The constructor looks up each of the five views by id, casts it to the field's type
 * and stores it on the target. unbind drops the target and nulls the same fields, and it may run
 * only once.
 */
package com.prileren.android.tsport3.presentation.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class StepHistoryAdapter$GroupItemViewHolder_ViewBinding implements Unbinder {
  private StepHistoryAdapter.GroupItemViewHolder target;

  @UiThread
  public StepHistoryAdapter$GroupItemViewHolder_ViewBinding(
      StepHistoryAdapter.GroupItemViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the error Butter Knife raises when the id is missing from
    // the row or the view has another type.
    target.itemDate = Utils.findRequiredViewAsType(source, R.id.tv_step_month, "field 'itemDate'", TextView.class);
    target.itemYear = Utils.findRequiredViewAsType(source, R.id.tv_step_year, "field 'itemYear'", TextView.class);
    target.itemCalorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'itemCalorie'", TextView.class);
    target.itemDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'itemDistance'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepHistoryAdapter.GroupItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDate = null;
    target.itemYear = null;
    target.itemCalorie = null;
    target.itemDistance = null;
    target.imgArrow = null;
  }
}
