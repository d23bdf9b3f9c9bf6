/*
 * Connects an UnpairFragment to its layout. The constructor finds the unpair button in the given
 * root view, stores it in the fragment and routes its clicks to onClickUnpair. unbind undoes both
 * steps.
 */
package com.prileren.android.tsport3.presentation.unpair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class UnpairFragment_ViewBinding implements Unbinder {
  private UnpairFragment target;

  private View view2131821006;

  @UiThread
  public UnpairFragment_ViewBinding(final UnpairFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the root view, and the quoted text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.unpair_button, "field 'mUnpairButton' and method 'onClickUnpair'");
    target.mUnpairButton = Utils.castView(view, R.id.unpair_button, "field 'mUnpairButton'", Button.class);
    // The button is kept here so unbind can remove its listener later.
    view2131821006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnpair();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnpairFragment target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnpairButton = null;

    view2131821006.setOnClickListener(null);
    view2131821006 = null;
  }
}
