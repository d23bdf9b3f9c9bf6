/*
 * Adds ProfileActivity's own views to the toolbar bindings of its superclass. mLeftImage is only
 * looked up, while taps are taken by a separate view, left_layout, which sends the user back.
 * unbind clears in reverse order and throws if called twice.
 */
package com.prileren.android.tsport3.presentation.profile;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.base.BaseActivity_ViewBinding;

/**
 * Binds the screen's back view on top of the toolbar bound by BaseActivity_ViewBinding;
 * left_layout goes back.
 */
public class ProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProfileActivity target;

  private View leftLayoutView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Binding against the decor view lets views anywhere in the activity's window be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // left_image gets no listener here; clicks go to left_layout instead.
    target.mLeftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_layout, "method 'onBackPressed'");
    leftLayoutView = view;
    // The debouncing listener lets rapid repeated taps through only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // target is null once unbind has run, so a repeated call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftImage = null;

    // Removing the listener drops the reference the anonymous class holds to the activity.
    leftLayoutView.setOnClickListener(null);
    leftLayoutView = null;

    super.unbind();
  }
}
