/*
 * Binds the device settings activity's toolbar, title, back image, setting rows, raise-to-wake
 * switch and firmware version text to its fields. It routes clicks on eight views to the
 * activity's handlers through debouncing listeners. Each view that has a handler is stored so that
 * unbind can detach its listener. unbind nulls the activity's fields and the stored views, and a
 * second call throws. The no disturb, alarm clock and version rows get only a click handler and no
 * field.
 */
package com.prileren.android.tsport3.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

/**
 * @file WatchSettingsActivity_ViewBinding
 * @brief 设备设置
 */
public class WatchSettingsActivity_ViewBinding implements Unbinder {


  /**
   * The stored views are the click targets, kept so that unbind can remove their listeners.
   */
  private WatchSettingsActivity target;
  private View leftImageView;
  private View sleepSettingsView;
  private View menuView;
  private View reminderView;
  private View languageView;
  private View noDisturbView;
  private View alarmClockView;
  private View versionView;

  @UiThread
  public WatchSettingsActivity_ViewBinding(WatchSettingsActivity target) {
    // Searches the whole window from the decor view, so the layout must already be set, or
    // findRequiredView throws for the first missing id.
    this(target, target.getWindow().getDecorView());
  }


  @UiThread
  public WatchSettingsActivity_ViewBinding(final WatchSettingsActivity target, View source) {
    this.target = target;

    // 标题
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
        Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'",
        TextView.class);
    // 返回
    View view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftImage' and method 'onBackPressed'");
    target.mLeftImage = Utils.castView(view, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    leftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A tap on the back image goes through the activity's onBackPressed.
        target.onBackPressed();
      }
    });
    // 睡眠设置
    view = Utils.findRequiredView(source, R.id.setting_sleep, "field 'setting_sleep' and method 'onClickSleepSettings'");
    // castView checks that the row is a RelativeLayout before it is assigned to the field.
    target.setting_sleep = Utils.castView(view, R.id.setting_sleep, "field 'setting_sleep'", RelativeLayout.class);
    sleepSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSleepSettings();
      }
    });
    // 快捷菜单
    view = Utils.findRequiredView(source, R.id.setting_menu, "field 'setting_menu' and method 'setting_menu'");
    target.setting_menu = Utils.castView(view, R.id.setting_menu, "field 'setting_menu'", RelativeLayout.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_menu();
      }
    });
    // 提醒设置
    view = Utils.findRequiredView(source, R.id.setting_reminder, "field 'setting_reminder' and method 'setting_reminder'");
    target.setting_reminder = Utils.castView(view, R.id.setting_reminder, "field 'setting_reminder'", RelativeLayout.class);
    reminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_reminder();
      }
    });
    // 翻腕亮屏switch
    target.setting_raise_to_wake_switch = Utils.findRequiredViewAsType(source, R.id.setting_raise_to_wake_switch, "field 'setting_raise_to_wake_switch'", Switch.class);
    // 韧体版本
    target.firmware_version = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmware_version'", TextView.class);
    // 语言设置
    view = Utils.findRequiredView(source, R.id.setting_language, "field 'setting_language' and method 'setting_language'");
    target.setting_language = Utils.castView(view, R.id.setting_language, "field 'setting_language'", RelativeLayout.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_language();
      }
    });
    // 勿扰模式
    view = Utils.findRequiredView(source, R.id.setting_no_disturb, "method 'setting_no_disturb'");
    noDisturbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_no_disturb();
      }
    });
    // 闹钟
    view = Utils.findRequiredView(source, R.id.setting_alarm_clock, "method 'setting_alarm_clock'");
    alarmClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_alarm_clock();
      }
    });
    // 版本设置
    view = Utils.findRequiredView(source, R.id.setting_version, "method 'setting_version'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_version();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchSettingsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clears the nine bound fields; the three rows that only have a handler have no field to
    // clear.
    target.mToolbar = null;
    target.mTitle = null;
    target.mLeftImage = null;
    target.setting_sleep = null;
    target.setting_menu = null;
    target.setting_reminder = null;
    target.setting_raise_to_wake_switch = null;
    target.firmware_version = null;
    target.setting_language = null;


    // Each listener holds the activity, so removing the listeners ends the views' reference to it
    // after unbind.
    leftImageView.setOnClickListener(null);
    leftImageView = null;
    sleepSettingsView.setOnClickListener(null);
    sleepSettingsView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    reminderView.setOnClickListener(null);
    reminderView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    noDisturbView.setOnClickListener(null);
    noDisturbView = null;
    alarmClockView.setOnClickListener(null);
    alarmClockView = null;
    versionView.setOnClickListener(null);
    versionView = null;
  }
}
