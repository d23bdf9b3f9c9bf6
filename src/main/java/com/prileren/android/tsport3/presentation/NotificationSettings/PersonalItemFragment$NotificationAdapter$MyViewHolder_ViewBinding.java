/*
 * ButterKnife binder for one row of the personal app list. It finds the icon, name and switch
 * inside the row's view and puts them in the holder, and unbind nulls them again. There are no
 * click bindings, so nothing else needs detaching.
 */
package com.prileren.android.tsport3.presentation.NotificationSettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

/**
 * Binds a row's icon, name and switch.
 */
public class PersonalItemFragment$NotificationAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PersonalItemFragment.NotificationAdapter.MyViewHolder target;

  @UiThread
  public PersonalItemFragment$NotificationAdapter$MyViewHolder_ViewBinding(PersonalItemFragment.NotificationAdapter.MyViewHolder target,
      View source) {
    // source is the row's own view, so the ids are looked up only inside that row. A missing view
    // or a wrong type throws.
    this.target = target;

    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.package_icon, "field 'mAppIcon'", ImageView.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.package_text, "field 'mAppName'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.package_switch, "field 'mSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalItemFragment.NotificationAdapter.MyViewHolder target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppIcon = null;
    target.mAppName = null;
    target.mSwitch = null;
  }
}
