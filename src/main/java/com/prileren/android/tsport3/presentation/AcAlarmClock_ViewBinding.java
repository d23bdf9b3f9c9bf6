/*
 * Binds AcAlarmClock's own fields on top of the base binding, which runs first through super.
 * unbind clears this class's fields and then calls super.unbind so the base releases its own.
 */
package com.prileren.android.tsport3.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.activity.ToolBarBaseActivity_ViewBinding;

/**
 * Binds AcAlarmClock's toolbar title and alarm list; its base binds left_image.
 */
public class AcAlarmClock_ViewBinding extends ToolBarBaseActivity_ViewBinding {
  private AcAlarmClock target;

  @UiThread
  public AcAlarmClock_ViewBinding(AcAlarmClock target) {
    // With no source given, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcAlarmClock_ViewBinding(final AcAlarmClock target, View source) {
    super(target, source);

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_alarm_clock, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcAlarmClock target = this.target;
    // A second unbind throws here, before super.unbind could run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mListView = null;
    super.unbind();
  }
}
