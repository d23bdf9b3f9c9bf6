/*
 * Connects the sedentary-reminder activity to its layout. The constructor looks up each required
 * view under the source view and stores it in the matching field of the target activity. Where a
 * view has a handler, the constructor attaches a debounced click listener that calls the
 * activity's method: back, start time, end time, interval, repeat or save. The six private View
 * fields keep those clickable views so that unbind can later detach their listeners. unbind works
 * only once, because a second call finds target cleared and throws IllegalStateException.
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

public class AcSedentaryReminder_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null afterwards marks the binding as
   * cleared.
   */
  private AcSedentaryReminder target;

  private View view2131821068;

  private View view2131820745;

  private View view2131820749;

  private View view2131820753;

  private View view2131820757;

  private View view2131820761;

  @UiThread
  public AcSedentaryReminder_ViewBinding(AcSedentaryReminder target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity window;
    // the layout must already be set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcSedentaryReminder_ViewBinding(final AcSedentaryReminder target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    // The lookup and the cast are separate steps because the same view both fills a field and
    // receives a click listener; the description string names both uses so a missing or wrongly
    // typed view gives a clear error.
    view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftImage' and method 'onBackPressed'");
    target.mLeftImage = Utils.castView(view, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    view2131821068 = view;
    // A debouncing listener ignores repeated clicks until it re-enables itself on the main thread,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_start, "field 'setting_start' and method 'setting_start'");
    target.setting_start = Utils.castView(view, R.id.setting_start, "field 'setting_start'", RelativeLayout.class);
    view2131820745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_start();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_end, "field 'setting_end' and method 'setting_end'");
    target.setting_end = Utils.castView(view, R.id.setting_end, "field 'setting_end'", RelativeLayout.class);
    view2131820749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting_end();
      }
    });
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.mSwitch, "field 'mSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rl_interval, "field 'rl_interval' and method 'rl_interval'");
    target.rl_interval = Utils.castView(view, R.id.rl_interval, "field 'rl_interval'", RelativeLayout.class);
    view2131820753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_interval();
      }
    });
    target.tv_time_interval = Utils.findRequiredViewAsType(source, R.id.tv_time_interval, "field 'tv_time_interval'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_repeat, "field 'rl_repeat' and method 'rl_repeat'");
    target.rl_repeat = Utils.castView(view, R.id.rl_repeat, "field 'rl_repeat'", RelativeLayout.class);
    view2131820757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_repeat();
      }
    });
    target.tv_start_label = Utils.findRequiredViewAsType(source, R.id.tv_start_label, "field 'tv_start_label'", TextView.class);
    target.tv_repeat_time = Utils.findRequiredViewAsType(source, R.id.tv_repeat_time, "field 'tv_repeat_time'", TextView.class);
    target.tv_end_label = Utils.findRequiredViewAsType(source, R.id.tv_end_label, "field 'tv_end_label'", TextView.class);
    // The save button has no field in the activity; it is kept only in the private field so its
    // listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.save_button, "method 'save_button'");
    view2131820761 = view;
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
    AcSedentaryReminder target = this.target;
    // Clearing target before anything else makes a second unbind fail fast instead of running the
    // cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its layout views; any use of these fields after unbind
    // sees null.
    target.mToolbar = null;
    target.mTitle = null;
    target.mLeftImage = null;
    target.tv_start = null;
    target.tv_end = null;
    target.setting_start = null;
    target.setting_end = null;
    target.mSwitch = null;
    target.rl_interval = null;
    target.tv_time_interval = null;
    target.rl_repeat = null;
    target.tv_start_label = null;
    target.tv_repeat_time = null;
    target.tv_end_label = null;

    // The stored views still hold anonymous listeners that captured the activity, so each listener
    // is removed before its view reference is dropped.
    view2131821068.setOnClickListener(null);
    view2131821068 = null;
    view2131820745.setOnClickListener(null);
    view2131820745 = null;
    view2131820749.setOnClickListener(null);
    view2131820749 = null;
    view2131820753.setOnClickListener(null);
    view2131820753 = null;
    view2131820757.setOnClickListener(null);
    view2131820757 = null;
    view2131820761.setOnClickListener(null);
    view2131820761 = null;
  }
}
