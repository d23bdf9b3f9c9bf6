/*
 * Binds the views of the inflated profile layout to the fields of ProfileFragment and wires the
 * avatar and Next clicks to onClickAvatar and onClickNext. ProfileFragment's ButterKnife.bind call
 * creates this binding. Each lookup is required, so a view missing from the layout makes the
 * constructor throw. DebouncingOnClickListener drops rapid repeat clicks before they reach the
 * fragment. unbind reverses everything and may run only once.
 */
package com.prileren.android.tsport3.presentation.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * The avatar view is kept so unbind can remove its click listener after the fragment field has
   * been cleared.
   */
  private View avatarView;

  /**
   * The Next view is kept for the same reason, so unbind can remove its listener.
   */
  private View nextView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    target.mMainView = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMainView'", RelativeLayout.class);
    View view;
    // One lookup serves both the field and the click method, and its description names both in any
    // error.
    view = Utils.findRequiredView(source, R.id.profile_avatar, "field 'mAvatar' and method 'onClickAvatar'");
    target.mAvatar = Utils.castView(view, R.id.profile_avatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mName'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.profile_next, "field 'mNextButton' and method 'onClickNext'");
    target.mNextButton = Utils.castView(view, R.id.profile_next, "field 'mNextButton'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainView = null;
    target.mAvatar = null;
    target.mName = null;
    target.mRecyclerView = null;
    target.mNextButton = null;

    // Removing the listeners drops their references to the fragment, so the views no longer reach
    // it.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
