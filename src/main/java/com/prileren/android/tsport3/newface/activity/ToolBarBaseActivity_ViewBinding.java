/*
 * Fills a ToolBarBaseActivity's mLeftImage field from the left_image view and nulls it again on
 * unbind. A second unbind throws, because target is cleared on the first.
 */
package com.prileren.android.tsport3.newface.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class ToolBarBaseActivity_ViewBinding implements Unbinder {
  private ToolBarBaseActivity target;

  @UiThread
  public ToolBarBaseActivity_ViewBinding(ToolBarBaseActivity target) {
    // Searches from the window's decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolBarBaseActivity_ViewBinding(ToolBarBaseActivity target, View source) {
    this.target = target;

    target.mLeftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'mLeftImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolBarBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftImage = null;
  }
}
