/*
 * Connects MeFragment to its inflated layout. The constructor looks up each required view by id
 * and stores it in the fragment's field. For each clickable row it also attaches a listener that
 * calls the matching onClick method. Those rows are kept in this object's own fields so unbind can
 * detach their listeners later. unbind reverses the work exactly once, nulling the fragment's
 * fields and every listener; MeFragment calls it from onDestroyView.
 */
package com.prileren.android.tsport3.presentation.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MeFragment target;

  /**
   * Each of these fields holds a clickable row whose listener unbind must remove; views without
   * listeners, such as the text fields, are not kept here.
   */
  private View view2131820935;

  private View view2131820939;

  private View view2131820941;

  private View view2131820943;

  private View view2131820945;

  private View view2131820951;

  private View view2131820954;

  private View view2131820947;

  private View view2131820949;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The lookup and cast are separate steps because the same view is needed both for the
    // fragment's field and for the listener below.
    view = Utils.findRequiredView(source, R.id.me_device_state, "field 'mDeviceState' and method 'onClickDeviceState'");
    target.mDeviceState = Utils.castView(view, R.id.me_device_state, "field 'mDeviceState'", RelativeLayout.class);
    view2131820935 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. The
    // anonymous listener captures the final target, so the view refers to the fragment until
    // unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceState();
      }
    });
    // Text views only need a typed lookup, with no listener to store.
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.me_device_name, "field 'mDeviceName'", TextView.class);
    target.mSyncDate = Utils.findRequiredViewAsType(source, R.id.me_sync_date, "field 'mSyncDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_device_setting, "field 'mDeviceSetting' and method 'onClickSetting'");
    target.mDeviceSetting = Utils.castView(view, R.id.me_device_setting, "field 'mDeviceSetting'", RelativeLayout.class);
    view2131820939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_device_finding, "field 'mDeviceFinding' and method 'onClickFinding'");
    target.mDeviceFinding = Utils.castView(view, R.id.me_device_finding, "field 'mDeviceFinding'", RelativeLayout.class);
    view2131820941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFinding();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_user_info, "field 'mUserInfo' and method 'onClickUserInfo'");
    target.mUserInfo = Utils.castView(view, R.id.me_user_info, "field 'mUserInfo'", RelativeLayout.class);
    view2131820943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_notification_setting, "field 'mNotification' and method 'onClickNotification'");
    target.mNotification = Utils.castView(view, R.id.me_notification_setting, "field 'mNotification'", RelativeLayout.class);
    view2131820945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_version_info, "field 'mVersionInfo' and method 'onClickVersion'");
    target.mVersionInfo = Utils.castView(view, R.id.me_version_info, "field 'mVersionInfo'", RelativeLayout.class);
    view2131820951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersion();
      }
    });
    target.mVersionValue = Utils.findRequiredViewAsType(source, R.id.me_version_value, "field 'mVersionValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_private_policy, "field 'mPrivatePolicy' and method 'onClickPrivatePolicy'");
    target.mPrivatePolicy = Utils.castView(view, R.id.me_private_policy, "field 'mPrivatePolicy'", RelativeLayout.class);
    view2131820954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivatePolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_map_setting, "field 'mMapSettings' and method 'onClickMapSettings'");
    target.mMapSettings = Utils.castView(view, R.id.me_map_setting, "field 'mMapSettings'", RelativeLayout.class);
    view2131820947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMapSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_watch_setting, "field 'mWatchSettings' and method 'onClickWatchSettings'");
    target.mWatchSettings = Utils.castView(view, R.id.me_watch_setting, "field 'mWatchSettings'", RelativeLayout.class);
    view2131820949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWatchSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Because target is nulled right after this check, any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields is what lets MeFragment's null checks on mDeviceName see that
    // its view is gone.
    target.mDeviceState = null;
    target.mDeviceName = null;
    target.mSyncDate = null;
    target.mDeviceSetting = null;
    target.mDeviceFinding = null;
    target.mUserInfo = null;
    target.mNotification = null;
    target.mVersionInfo = null;
    target.mVersionValue = null;
    target.mPrivatePolicy = null;
    target.mMapSettings = null;
    target.mWatchSettings = null;

    // Removing each listener drops the view's reference to the fragment through the anonymous
    // listener. Nulling the field drops this object's reference to the view.
    view2131820935.setOnClickListener(null);
    view2131820935 = null;
    view2131820939.setOnClickListener(null);
    view2131820939 = null;
    view2131820941.setOnClickListener(null);
    view2131820941 = null;
    view2131820943.setOnClickListener(null);
    view2131820943 = null;
    view2131820945.setOnClickListener(null);
    view2131820945 = null;
    view2131820951.setOnClickListener(null);
    view2131820951 = null;
    view2131820954.setOnClickListener(null);
    view2131820954 = null;
    view2131820947.setOnClickListener(null);
    view2131820947 = null;
    view2131820949.setOnClickListener(null);
    view2131820949 = null;
  }
}
