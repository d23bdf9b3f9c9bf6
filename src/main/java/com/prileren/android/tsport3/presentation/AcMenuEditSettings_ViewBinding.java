/*
 * Butter Knife binding for the menu editing screen: it finds the toolbar, title, two images and
 * both lists in the given view, stores them on the activity, and wires the left image to
 * onBackPressed and the right image to onSave. unbind nulls those fields, detaches the two click
 * listeners and drops its references, and a second unbind throws.
 */
package com.prileren.android.tsport3.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobeta.android.dslv.DragSortListView;
import com.prileren.android.tsport3.R;

public class AcMenuEditSettings_ViewBinding implements Unbinder {
  private AcMenuEditSettings target;

  /**
   * Kept only so unbind can remove the click listener from the left image.
   */
  private View view2131821068;

  private View view2131821070;

  @UiThread
  public AcMenuEditSettings_ViewBinding(AcMenuEditSettings target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcMenuEditSettings_ViewBinding(final AcMenuEditSettings target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    // Found as a plain View first so the same reference can be cast for the field and also receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftImage' and method 'onBackPressed'");
    target.mLeftImage = Utils.castView(view, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    view2131821068 = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap
    // calls onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_image, "field 'mRightImage' and method 'onSave'");
    target.mRightImage = Utils.castView(view, R.id.right_image, "field 'mRightImage'", ImageView.class);
    view2131821070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    target.followListView = Utils.findRequiredViewAsType(source, R.id.follow_list, "field 'followListView'", DragSortListView.class);
    target.notFollowListView = Utils.findRequiredViewAsType(source, R.id.not_follow_list, "field 'notFollowListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcMenuEditSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mLeftImage = null;
    target.mRightImage = null;
    target.followListView = null;
    target.notFollowListView = null;

    // Removing the listeners leaves the views holding no reference to the activity after
    // unbinding.
    view2131821068.setOnClickListener(null);
    view2131821068 = null;
    view2131821070.setOnClickListener(null);
    view2131821070 = null;
  }
}
