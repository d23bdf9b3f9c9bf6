/*
 * ButterKnife binder for the personal items fragment. It finds the notification_settings_rv list
 * in the fragment's view and stores it in mRecyclerView, and unbind sets the field back to null.
 */
package com.prileren.android.tsport3.presentation.NotificationSettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

/**
 * Binds the fragment's list.
 */
public class PersonalItemFragment_ViewBinding implements Unbinder {
  private PersonalItemFragment target;

  @UiThread
  public PersonalItemFragment_ViewBinding(PersonalItemFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.notification_settings_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalItemFragment target = this.target;
    // Throws on a second call, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
