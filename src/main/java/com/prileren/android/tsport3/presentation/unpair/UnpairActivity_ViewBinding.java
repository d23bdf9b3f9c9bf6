/*
 * Butter Knife binding for the unpair activity. The base binding runs first, then left_image is
 * bound to mLeftImage and its clicks call onBackPressed. unbind clears these before it hands over
 * to the base.
 */
package com.prileren.android.tsport3.presentation.unpair;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity_ViewBinding;

/**
 * Binds the screen's back view on top of the toolbar bound by BaseActivity_ViewBinding; left_image
 * goes back.
 */
public class UnpairActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UnpairActivity target;

  private View leftImageView;

  @UiThread
  public UnpairActivity_ViewBinding(UnpairActivity target) {
    // With no explicit root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnpairActivity_ViewBinding(final UnpairActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftImage' and method 'onBackPressed'");
    target.mLeftImage = Utils.castView(view, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    leftImageView = view;
    // The debouncing listener keeps quick repeat taps on the arrow from calling onBackPressed more
    // than once per dispatch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    UnpairActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftImage = null;

    // The listener is removed so that the view no longer holds the activity through the anonymous
    // class.
    leftImageView.setOnClickListener(null);
    leftImageView = null;

    super.unbind();
  }
}
