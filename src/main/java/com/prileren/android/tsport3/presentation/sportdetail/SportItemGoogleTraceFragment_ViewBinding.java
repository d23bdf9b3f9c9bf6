/*
 * Connects the fragment's two ButterKnife fields to views found by id in the inflated layout,
 * failing if either is missing, and clears them again on unbind.
 */
package com.prileren.android.tsport3.presentation.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class SportItemGoogleTraceFragment_ViewBinding implements Unbinder {
  private SportItemGoogleTraceFragment target;

  @UiThread
  public SportItemGoogleTraceFragment_ViewBinding(SportItemGoogleTraceFragment target,
      View source) {
    this.target = target;

    target.parentContent = Utils.findRequiredViewAsType(source, R.id.flayout, "field 'parentContent'", FrameLayout.class);
    target.mapCover = Utils.findRequiredView(source, R.id.flayout1, "field 'mapCover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SportItemGoogleTraceFragment target = this.target;
    // A binding can be cleared only once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentContent = null;
    target.mapCover = null;
  }
}
