/*
 * Connects a VersionActivity to its views. The constructors find each bound id in the root view,
 * which by default is the window's decor view, cast the view to the field's type and store it.
 * They also attach click listeners that call onBackPressed for the back arrow and checkUpdate for
 * the update button. unbind clears every field and both listeners, and it can run only once.
 */
package com.prileren.android.tsport3.presentation.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  private View view2131821068;

  private View view2131820777;

  @UiThread
  public VersionActivity_ViewBinding(VersionActivity target) {
    // This form searches the whole window, so it works only after the activity's content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftImage' and method 'onBackPressed'");
    target.mLeftImage = Utils.castView(view, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    // The two clickable views are kept in fields so that unbind can detach their listeners.
    view2131821068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.mVersionValue = Utils.findRequiredViewAsType(source, R.id.me_version_value, "field 'mVersionValue'", TextView.class);
    target.macValue = Utils.findRequiredViewAsType(source, R.id.mac_value, "field 'macValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_button, "field 'btnCheckUpdate' and method 'checkUpdate'");
    target.btnCheckUpdate = Utils.castView(view, R.id.update_button, "field 'btnCheckUpdate'", Button.class);
    view2131820777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mLeftImage = null;
    target.mVersionValue = null;
    target.macValue = null;
    target.btnCheckUpdate = null;

    view2131821068.setOnClickListener(null);
    view2131821068 = null;
    view2131820777.setOnClickListener(null);
    view2131820777 = null;
  }
}
