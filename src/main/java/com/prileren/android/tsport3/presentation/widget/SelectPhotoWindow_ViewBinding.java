/*
 * Connects a SelectPhotoWindow to its layout. The constructor fills the panel and three button
 * fields from required views. It binds the cancel button to onClickCancel through a debounced
 * listener. The photo buttons get no listener here, because the window assigns them itself. unbind
 * may run once; it nulls the fields and detaches the cancel listener.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class SelectPhotoWindow_ViewBinding implements Unbinder {
  private SelectPhotoWindow target;

  /**
   * Kept only so unbind can clear the cancel listener after the field is nulled.
   */
  private View view2131821098;

  @UiThread
  public SelectPhotoWindow_ViewBinding(final SelectPhotoWindow target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or has the wrong type, so a layout missing any of
    // these views fails at bind time.
    target.mPopLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'mPopLayout'", LinearLayout.class);
    target.btn_take_photo = Utils.findRequiredViewAsType(source, R.id.btn_take_photo, "field 'btn_take_photo'", Button.class);
    target.btn_pick_photo = Utils.findRequiredViewAsType(source, R.id.btn_pick_photo, "field 'btn_pick_photo'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClickCancel'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    view2131821098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoWindow target = this.target;
    // A second unbind throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopLayout = null;
    target.btn_take_photo = null;
    target.btn_pick_photo = null;
    target.btn_cancel = null;

    view2131821098.setOnClickListener(null);
    view2131821098 = null;
  }
}
