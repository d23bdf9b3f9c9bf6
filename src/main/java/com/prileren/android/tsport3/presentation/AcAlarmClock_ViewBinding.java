package com.prileren.android.tsport3.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

/**
 * Binds AcAlarmClock's toolbar and alarm list; left_image closes the screen.
 */
public class AcAlarmClock_ViewBinding implements Unbinder {
  private AcAlarmClock target;

  private View leftImageView;

  @UiThread
  public AcAlarmClock_ViewBinding(AcAlarmClock target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcAlarmClock_ViewBinding(final AcAlarmClock target, View source) {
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
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_alarm_clock, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcAlarmClock target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mLeftImage = null;
    target.mListView = null;

    leftImageView.setOnClickListener(null);
    leftImageView = null;
  }
}
