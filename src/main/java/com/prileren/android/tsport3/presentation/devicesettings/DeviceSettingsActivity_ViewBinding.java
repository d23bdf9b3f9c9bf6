package com.prileren.android.tsport3.presentation.devicesettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

/**
 * Binds DeviceSettingsActivity's toolbar and alert switches; left_image closes the screen.
 */
public class DeviceSettingsActivity_ViewBinding implements Unbinder {
  private DeviceSettingsActivity target;

  private View leftImageView;

  @UiThread
  public DeviceSettingsActivity_ViewBinding(DeviceSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingsActivity_ViewBinding(final DeviceSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftImage' and method 'onBackPressed'");
    target.mLeftImage = Utils.castView(view, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    leftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.mDisconnectAlert = Utils.findRequiredViewAsType(source, R.id.switch_disconnect_alert, "field 'mDisconnectAlert'", Switch.class);
    target.mRingtoneAlert = Utils.findRequiredViewAsType(source, R.id.switch_ringtone_alert, "field 'mRingtoneAlert'", Switch.class);
    target.mVibrateAlert = Utils.findRequiredViewAsType(source, R.id.switch_vibrate_alert, "field 'mVibrateAlert'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mLeftImage = null;
    target.mDisconnectAlert = null;
    target.mRingtoneAlert = null;
    target.mVibrateAlert = null;

    leftImageView.setOnClickListener(null);
    leftImageView = null;
  }
}
