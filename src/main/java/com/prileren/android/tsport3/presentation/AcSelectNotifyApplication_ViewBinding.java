/*
 * ButterKnife binder for the app-selection screen. It finds the toolbar, title, back arrow and
 * list, hooks the arrow's click to onBackPressed, and unbind reverses all of it. It implements
 * Unbinder directly, so it binds and clears every field itself with no base binder.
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
 * Binds the toolbar and the app list; left_image closes the screen.
 */
public class AcSelectNotifyApplication_ViewBinding implements Unbinder {
  private AcSelectNotifyApplication target;

  private View leftImageView;

  @UiThread
  public AcSelectNotifyApplication_ViewBinding(AcSelectNotifyApplication target) {
    // With only the activity, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcSelectNotifyApplication_ViewBinding(final AcSelectNotifyApplication target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    // One lookup serves both the field and the click; castView then checks that the view is an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftImage' and method 'onBackPressed'");
    target.mLeftImage = Utils.castView(view, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    leftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.notification_settings_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcSelectNotifyApplication target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mLeftImage = null;
    target.mRecyclerView = null;

    // Removes the click listener so the arrow no longer calls into the activity.
    leftImageView.setOnClickListener(null);
    leftImageView = null;
  }
}
