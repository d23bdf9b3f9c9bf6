/*
 * Binds the fragment's RecyclerView field and routes clicks on two rows to onClickSysRight and
 * onClickOtherApp. It keeps both clicked views so that unbind can remove their listeners and drop
 * the references, and a second unbind throws.
 */
package com.prileren.android.tsport3.presentation.NotificationSettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class NotificationSettingsFragment_ViewBinding implements Unbinder {


  private NotificationSettingsFragment target;
  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View sysRightView;
  private View otherAppView;

  @UiThread
  public NotificationSettingsFragment_ViewBinding(final NotificationSettingsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.notification_settings_rv, "field " +
        "'mRecyclerView'", RecyclerView.class);
    // 系统通知栏
    View view = Utils.findRequiredView(source, R.id.rl_sys_nortify_right, "method 'onClickSysRight'");
    sysRightView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap starts the system
    // settings screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSysRight();
      }
    });
    // 更多应用
    view = Utils.findRequiredView(source, R.id.rl_other_app, "method 'onClickOtherApp'");
    otherAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOtherApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the target first makes any later unbind call throw.
    this.target = null;

    target.mRecyclerView = null;

    sysRightView.setOnClickListener(null);
    sysRightView = null;
    otherAppView.setOnClickListener(null);
    otherAppView = null;
  }
}
