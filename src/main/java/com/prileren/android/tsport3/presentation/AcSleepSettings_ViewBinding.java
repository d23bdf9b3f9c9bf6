/*
 * Binds the views of an AcSleepSettings screen and wires their clicks to the screen's methods,
 * then undoes both in unbind. The constructor looks up each required view under the source view,
 * stores most of them in the target's fields, and keeps every clickable view in its own fields so
 * unbind can detach the listeners later. Calling unbind a second time throws, because the first
 * call clears the target reference before anything else.
 */
package com.prileren.android.tsport3.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class AcSleepSettings_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen until unbind runs; null means the bindings were already cleared.
   */
  private AcSleepSettings target;

  /**
   * These five views are kept only so unbind can remove their click listeners; setting_start,
   * setting_end and save_button have no field on the target at all.
   */
  private View leftImageView;
  private View settingTargetView;
  private View settingStartView;
  private View settingEndView;
  private View saveButtonView;

  @UiThread
  public AcSleepSettings_ViewBinding(AcSleepSettings target) {
    // Uses the window's decor view, so every lookup searches the whole window; the layout must
    // already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcSleepSettings_ViewBinding(final AcSleepSettings target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    // The view is found once and then cast, so the same object feeds both the mLeftImage field and
    // the click listener below.
    view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftImage' and method 'onBackPressed'");
    target.mLeftImage = Utils.castView(view, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    leftImageView = view;
    // The debounced listener forwards taps to target.onBackPressed; it captures target, which is
    // why unbind must clear it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.tv_target = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tv_target'", TextView.class);
    target.ll_sleep = Utils.findRequiredViewAsType(source, R.id.ll_sleep, "field 'll_sleep'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_target, "field 'setting_target' and method 'setting_target'");
    target.setting_target = Utils.castView(view, R.id.setting_target, "field 'setting_target'", RelativeLayout.class);
    settingTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_target();
      }
    });
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.mSwitch, "field 'mSwitch'", Switch.class);
    // This view is bound for its click only, so no target field is assigned.
    view = Utils.findRequiredView(source, R.id.setting_start, "method 'setting_start'");
    settingStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_start();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_end, "method 'setting_end'");
    settingEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_end();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "method 'save_button'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save_button();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AcSleepSettings target = this.target;
    // A second unbind fails with this message instead of failing later on the already-nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mLeftImage = null;
    target.tv_start = null;
    target.tv_end = null;
    target.tv_target = null;
    target.ll_sleep = null;
    target.setting_target = null;
    target.mSwitch = null;

    // Removing each listener drops the anonymous classes that still reference the screen, then the
    // view reference itself is released.
    leftImageView.setOnClickListener(null);
    leftImageView = null;
    settingTargetView.setOnClickListener(null);
    settingTargetView = null;
    settingStartView.setOnClickListener(null);
    settingStartView = null;
    settingEndView.setOnClickListener(null);
    settingEndView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
