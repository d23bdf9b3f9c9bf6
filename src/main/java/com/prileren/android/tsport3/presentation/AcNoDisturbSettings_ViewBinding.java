package com.prileren.android.tsport3.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

/**
 * Binds AcNoDisturbSettings's fields and its back, start, end and save clicks.
 */
public class AcNoDisturbSettings_ViewBinding implements Unbinder {
  private AcNoDisturbSettings target;

  private View leftImageView;
  private View settingStartView;
  private View settingEndView;
  private View saveButtonView;

  @UiThread
  public AcNoDisturbSettings_ViewBinding(AcNoDisturbSettings target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcNoDisturbSettings_ViewBinding(final AcNoDisturbSettings target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftImage' and method 'onBackPressed'");
    target.mLeftImage = Utils.castView(view, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    leftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.mSwitch, "field 'mSwitch'", Switch.class);
    target.ll_no_disturb = Utils.findRequiredViewAsType(source, R.id.ll_no_disturb, "field 'll_no_disturb'", LinearLayout.class);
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
    AcNoDisturbSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mLeftImage = null;
    target.tv_start = null;
    target.tv_end = null;
    target.mSwitch = null;
    target.ll_no_disturb = null;

    leftImageView.setOnClickListener(null);
    leftImageView = null;
    settingStartView.setOnClickListener(null);
    settingStartView = null;
    settingEndView.setOnClickListener(null);
    settingEndView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
