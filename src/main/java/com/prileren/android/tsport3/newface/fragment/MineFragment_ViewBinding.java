/*
 * Connects a MineFragment to its layout with ButterKnife. The constructor fills the name and
 * avatar fields and attaches debounced click listeners to six menu rows, each forwarding to one
 * click method on the fragment. unbind undoes every binding and may be called at most once.
 */
package com.prileren.android.tsport3.newface.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The six row views are held only so unbind can remove their listeners, which capture the
   * fragment.
   */
  private View meUserInfoView;
  private View meHelpView;
  private View meNotificationSettingView;
  private View meVersionInfoView;
  private View mePrivatePolicyView;
  private View meMapSettingView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // lacking any of these ids fails at bind time rather than later.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.me_user_info, "method 'onClickUserInfo'");
    meUserInfoView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_help, "method 'onClickHelp'");
    meHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_notification_setting, "method 'onClickNotification'");
    meNotificationSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_version_info, "method 'onClickVersion'");
    meVersionInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_private_policy, "method 'onClickPrivatePolicy'");
    mePrivatePolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivatePolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_map_setting, "method 'onClickMapSettings'");
    meMapSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMapSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.imgHead = null;

    // Removing the listeners breaks the path from these views back to the fragment, so it can be
    // collected even if the views outlive it.
    meUserInfoView.setOnClickListener(null);
    meUserInfoView = null;
    meHelpView.setOnClickListener(null);
    meHelpView = null;
    meNotificationSettingView.setOnClickListener(null);
    meNotificationSettingView = null;
    meVersionInfoView.setOnClickListener(null);
    meVersionInfoView = null;
    mePrivatePolicyView.setOnClickListener(null);
    mePrivatePolicyView = null;
    meMapSettingView.setOnClickListener(null);
    meMapSettingView = null;
  }
}
