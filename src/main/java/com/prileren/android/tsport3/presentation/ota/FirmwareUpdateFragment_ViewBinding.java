/*
 * Fills FirmwareUpdateFragment's four bound views from the inflated layout and clears them again.
 * Each lookup fails if its id is missing, and unbind may run only once.
 */
package com.prileren.android.tsport3.presentation.ota;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class FirmwareUpdateFragment_ViewBinding implements Unbinder {
  private FirmwareUpdateFragment target;

  @UiThread
  public FirmwareUpdateFragment_ViewBinding(FirmwareUpdateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks that the found view has the expected class.
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.ota_version, "field 'mVersion'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.ota_progress, "field 'mProgress'", ProgressBar.class);
    target.mPercent = Utils.findRequiredViewAsType(source, R.id.ota_percent, "field 'mPercent'", TextView.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.ota_state, "field 'mState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmwareUpdateFragment target = this.target;
    // A cleared target means unbind already ran; a second call is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, the fragment's null checks skip any later progress or state update.
    target.mVersion = null;
    target.mProgress = null;
    target.mPercent = null;
    target.mState = null;
  }
}
