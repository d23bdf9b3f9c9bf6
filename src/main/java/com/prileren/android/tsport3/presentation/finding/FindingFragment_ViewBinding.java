/*
 * Connects FindingFragment's fields to its layout. The constructor looks up the find image and
 * state text in the given root view, casting each to its type, and wires the image's clicks to
 * onClickFind; unbind reverses this.
 */
package com.prileren.android.tsport3.presentation.finding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class FindingFragment_ViewBinding implements Unbinder {
  private FindingFragment target;

  private View view2131820884;

  @UiThread
  public FindingFragment_ViewBinding(final FindingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.find_image, "field 'mFindImage' and method 'onClickFind'");
    target.mFindImage = Utils.castView(view, R.id.find_image, "field 'mFindImage'", ImageView.class);
    view2131820884 = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still being
    // dispatched, so a double tap yields one onClickFind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFind();
      }
    });
    target.mFindState = Utils.findRequiredViewAsType(source, R.id.find_state, "field 'mFindState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindingFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindImage = null;
    target.mFindState = null;

    view2131820884.setOnClickListener(null);
    view2131820884 = null;
  }
}
