/*
 * Binds this fragment's two layout views by id into the target's fields, and throws if either view
 * is missing from the inflated layout. Unbinding clears both fields and forgets the target. A
 * second unbind throws IllegalStateException, so it may be called only once per binding.
 */
package com.prileren.android.tsport3.presentation.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class SportItemAmapTraceFragment_ViewBinding implements Unbinder {
  private SportItemAmapTraceFragment target;

  @UiThread
  public SportItemAmapTraceFragment_ViewBinding(SportItemAmapTraceFragment target, View source) {
    this.target = target;

    target.parentContent = Utils.findRequiredViewAsType(source, R.id.flayout, "field 'parentContent'", FrameLayout.class);
    target.mapCover = Utils.findRequiredView(source, R.id.flayout1, "field 'mapCover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SportItemAmapTraceFragment target = this.target;
    // A null target means unbind already ran once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentContent = null;
    target.mapCover = null;
  }
}
