/*
 * Binds the toolbar title and the three alert switches of DeviceSettingsActivity on top of what
 * the toolbar base binding sets up, and undoes both in reverse order on unbind. A missing or
 * wrongly typed view makes the constructor throw, so the layout must contain every id used here.
 */
package com.prileren.android.tsport3.presentation.devicesettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.ToolBarBaseActivity_ViewBinding;

/**
 * Binds DeviceSettingsActivity's toolbar title and alert switches; its base binds left_image.
 */
public class DeviceSettingsActivity_ViewBinding extends ToolBarBaseActivity_ViewBinding {
  private DeviceSettingsActivity target;

  @UiThread
  public DeviceSettingsActivity_ViewBinding(DeviceSettingsActivity target) {
    // Without an explicit view the lookup starts at the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingsActivity_ViewBinding(final DeviceSettingsActivity target, View source) {
    // The base binds first, so its views are in place before this class's own lookups.
    super(target, source);

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mDisconnectAlert = Utils.findRequiredViewAsType(source, R.id.switch_disconnect_alert, "field 'mDisconnectAlert'", Switch.class);
    target.mRingtoneAlert = Utils.findRequiredViewAsType(source, R.id.switch_ringtone_alert, "field 'mRingtoneAlert'", Switch.class);
    target.mVibrateAlert = Utils.findRequiredViewAsType(source, R.id.switch_vibrate_alert, "field 'mVibrateAlert'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingsActivity target = this.target;
    // A repeated unbind throws here, before the base is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDisconnectAlert = null;
    target.mRingtoneAlert = null;
    target.mVibrateAlert = null;
    // The base is cleared last, after this class's fields.
    super.unbind();
  }
}
