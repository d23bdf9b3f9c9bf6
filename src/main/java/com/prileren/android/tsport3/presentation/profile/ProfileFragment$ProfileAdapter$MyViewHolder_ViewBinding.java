/*
 * Looks up the name and value text views of one profile row and stores them in the holder; unbind
 * nulls them again and throws if called a second time.
 */
package com.prileren.android.tsport3.presentation.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

/**
 * Binds a profile row's name and value.
 */
public class ProfileFragment$ProfileAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ProfileFragment.ProfileAdapter.MyViewHolder target;

  @UiThread
  public ProfileFragment$ProfileAdapter$MyViewHolder_ViewBinding(ProfileFragment.ProfileAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the row layout lacks the id or the
    // view is not a TextView.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemValue = Utils.findRequiredViewAsType(source, R.id.item_value, "field 'itemValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment.ProfileAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.itemValue = null;
  }
}
