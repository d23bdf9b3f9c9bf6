/*
 * Binds one row of the notification app list. The constructor copies the row's icon, name label
 * and switch from the item view into the view holder's fields, and unbind nulls them again. No
 * click listeners are attached here, so unbinding only clears fields; a second unbind throws
 * IllegalStateException.
 */
package com.prileren.android.tsport3.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class AcSelectNotifyApplication$NotificationAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AcSelectNotifyApplication.NotificationAdapter.MyViewHolder target;

  @UiThread
  public AcSelectNotifyApplication$NotificationAdapter$MyViewHolder_ViewBinding(
      AcSelectNotifyApplication.NotificationAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or if the view has a different
    // type.
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.package_icon, "field 'mAppIcon'", ImageView.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.package_text, "field 'mAppName'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.package_switch, "field 'mSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcSelectNotifyApplication.NotificationAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppIcon = null;
    target.mAppName = null;
    target.mSwitch = null;
  }
}
