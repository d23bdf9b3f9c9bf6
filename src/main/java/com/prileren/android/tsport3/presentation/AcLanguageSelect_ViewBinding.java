/*
 * Standalone binding for AcLanguageSelect. It fills four view fields from source and makes the
 * left image call the activity's onBackPressed. unbind clears the fields and the listener, and it
 * throws if called twice. Unlike bindings that extend a base binding, it wires left_image itself.
 */
package com.prileren.android.tsport3.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

/**
 * Binds the language list and toolbar; left_image closes the screen.
 */
public class AcLanguageSelect_ViewBinding implements Unbinder {
  private AcLanguageSelect target;

  /**
   * Kept only so unbind can remove the click listener after the field is cleared.
   */
  private View leftImageView;

  @UiThread
  public AcLanguageSelect_ViewBinding(AcLanguageSelect target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcLanguageSelect_ViewBinding(final AcLanguageSelect target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    // The left image is found once as a plain View for the listener, then cast for the field; a
    // wrong view class fails with the field named in the message.
    view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftImage' and method 'onBackPressed'");
    target.mLeftImage = Utils.castView(view, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    leftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AcLanguageSelect target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mTitle = null;
    target.mLeftImage = null;

    // Removing the listener stops clicks from reaching a target that has already been unbound.
    leftImageView.setOnClickListener(null);
    leftImageView = null;
  }
}
