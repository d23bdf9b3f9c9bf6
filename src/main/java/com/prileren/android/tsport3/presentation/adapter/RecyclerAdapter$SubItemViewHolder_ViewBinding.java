/*
 * ButterKnife binder for a sub row of the sport list. It stores the row's time, distance, pace,
 * duration and type views in the holder, and unbind clears all five.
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

/**
 * Binds a SubItemViewHolder's fields to views of the item_sport layout.
 */
public class RecyclerAdapter$SubItemViewHolder_ViewBinding implements Unbinder {
  private RecyclerAdapter.SubItemViewHolder target;

  @UiThread
  public RecyclerAdapter$SubItemViewHolder_ViewBinding(RecyclerAdapter.SubItemViewHolder target,
      View source) {
    this.target = target;

    // itemDate holds the sport_time view. Each lookup throws if the id is absent from the row or
    // the type differs.
    target.itemDate = Utils.findRequiredViewAsType(source, R.id.sport_time, "field 'itemDate'", TextView.class);
    target.itemDistance = Utils.findRequiredViewAsType(source, R.id.sport_distance, "field 'itemDistance'", TextView.class);
    target.itemPace = Utils.findRequiredViewAsType(source, R.id.sport_pace_text, "field 'itemPace'", TextView.class);
    target.itemDuration = Utils.findRequiredViewAsType(source, R.id.sport_duration_text, "field 'itemDuration'", TextView.class);
    target.itemType = Utils.findRequiredViewAsType(source, R.id.sport_type, "field 'itemType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerAdapter.SubItemViewHolder target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDate = null;
    target.itemDistance = null;
    target.itemPace = null;
    target.itemDuration = null;
    target.itemType = null;
  }
}
