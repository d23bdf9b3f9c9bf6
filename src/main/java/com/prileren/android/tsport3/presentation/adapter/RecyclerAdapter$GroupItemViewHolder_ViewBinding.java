/*
 * ButterKnife binder for a group row of the sport list. It looks up the date, distance info, arrow
 * and distance views in the row and stores them in the holder; unbind sets those four fields back
 * to null.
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
 * Binds a GroupItemViewHolder's fields to views of the item_sport_group layout.
 */
public class RecyclerAdapter$GroupItemViewHolder_ViewBinding implements Unbinder {
  private RecyclerAdapter.GroupItemViewHolder target;

  @UiThread
  public RecyclerAdapter$GroupItemViewHolder_ViewBinding(RecyclerAdapter.GroupItemViewHolder target,
      View source) {
    // Ids are looked up under source only. Each lookup throws if the view is absent or of another
    // type.
    this.target = target;

    target.itemDate = Utils.findRequiredViewAsType(source, R.id.sport_date, "field 'itemDate'", TextView.class);
    target.itemDistanceInfo = Utils.findRequiredViewAsType(source, R.id.sport_distance_info, "field 'itemDistanceInfo'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'imgArrow'", ImageView.class);
    target.itemDistance = Utils.findRequiredViewAsType(source, R.id.sport_distance_text, "field 'itemDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerAdapter.GroupItemViewHolder target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDate = null;
    target.itemDistanceInfo = null;
    target.imgArrow = null;
    target.itemDistance = null;
  }
}
