/*
 * Binds the date and step-count text views of a StepHistoryAdapter day row into its holder: the
 * constructor looks each one up by id, and unbind nulls both.
 */
package com.prileren.android.tsport3.presentation.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class StepHistoryAdapter$SubItemViewHolder_ViewBinding implements Unbinder {
  private StepHistoryAdapter.SubItemViewHolder target;

  @UiThread
  public StepHistoryAdapter$SubItemViewHolder_ViewBinding(StepHistoryAdapter.SubItemViewHolder target,
      View source) {
    // The target is kept so that unbind can reach this same holder's fields later.
    this.target = target;

    target.itemDate = Utils.findRequiredViewAsType(source, R.id.sport_time, "field 'itemDate'", TextView.class);
    target.itemSteps = Utils.findRequiredViewAsType(source, R.id.steps_text, "field 'itemSteps'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepHistoryAdapter.SubItemViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDate = null;
    target.itemSteps = null;
  }
}
