/*
 * Fills the five view fields of a MonthSelectAdapter row holder from its item view, and clears
 * them again on unbind. The constructor looks each field up by id and expected type.
 * Utils.findRequiredViewAsType reports a missing or mismatched view using the quoted field
 * description. After unbind the binding no longer holds a target, so a second unbind throws.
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

public class MonthSelectAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MonthSelectAdapter.MyViewHolder target;

  @UiThread
  public MonthSelectAdapter$MyViewHolder_ViewBinding(MonthSelectAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.itemDate = Utils.findRequiredViewAsType(source, R.id.sport_time, "field 'itemDate'", TextView.class);
    target.itemDistance = Utils.findRequiredViewAsType(source, R.id.sport_distance, "field 'itemDistance'", TextView.class);
    target.itemDuration = Utils.findRequiredViewAsType(source, R.id.sport_duration_text, "field 'itemDuration'", TextView.class);
    target.itemPace = Utils.findRequiredViewAsType(source, R.id.sport_pace_text, "field 'itemPace'", TextView.class);
    target.itemType = Utils.findRequiredViewAsType(source, R.id.sport_type, "field 'itemType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthSelectAdapter.MyViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields lets the null check above catch repeated calls.
    this.target = null;

    target.itemDate = null;
    target.itemDistance = null;
    target.itemDuration = null;
    target.itemPace = null;
    target.itemType = null;
  }
}
