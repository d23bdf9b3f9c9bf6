/*
 * ButterKnife binder for the do-not-disturb screen. The constructor lets the base binder bind its
 * views first, then finds this screen's title, times, switch and period layout and hooks the
 * start, end and save rows to their methods. It keeps the click views so that unbind can detach
 * their listeners. unbind clears its own bindings before handing over to the base.
 */
package com.prileren.android.tsport3.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.ToolBarBaseActivity_ViewBinding;

/**
 * Binds AcNoDisturbSettings's fields and its start, end and save clicks; its base binds left_image.
 */
public class AcNoDisturbSettings_ViewBinding extends ToolBarBaseActivity_ViewBinding {
  private AcNoDisturbSettings target;

  private View settingStartView;
  private View settingEndView;
  private View saveButtonView;

  @UiThread
  public AcNoDisturbSettings_ViewBinding(AcNoDisturbSettings target) {
    // With only the activity, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcNoDisturbSettings_ViewBinding(final AcNoDisturbSettings target, View source) {
    // Runs first so the base's views are bound before this screen's.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.mSwitch, "field 'mSwitch'", Switch.class);
    target.ll_no_disturb = Utils.findRequiredViewAsType(source, R.id.ll_no_disturb, "field 'll_no_disturb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_start, "method 'setting_start'");
    settingStartView = view;
    // The debouncing listener ignores clicks that arrive while an earlier debounced click is still
    // being handled.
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
    // A second unbind throws; clearing target first makes the call single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.tv_start = null;
    target.tv_end = null;
    target.mSwitch = null;
    target.ll_no_disturb = null;

    // Detaching the listeners stops the views from calling back into the activity.
    settingStartView.setOnClickListener(null);
    settingStartView = null;
    settingEndView.setOnClickListener(null);
    settingEndView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    // The base unbinds last, after this class has dropped its own references.
    super.unbind();
  }
}
