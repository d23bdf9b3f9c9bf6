/*
 * Connects a NumberPickerWindow to the views inside its layout. The constructor looks up five
 * required child views by id and stores them in the target's fields. It then attaches debounced
 * click listeners, so the cancel and save buttons call the target's onClickCancel and onClickSave.
 * The two clicked views are kept so that unbind can later null every field and detach both
 * listeners. unbind may run once; a second call throws because the target reference is already
 * cleared.
 */
package com.prileren.android.tsport3.presentation.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class NumberPickerWindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as released.
   */
  private NumberPickerWindow target;

  /**
   * Holds the cancel button so unbind can still detach its listener after the target's field is
   * nulled.
   */
  private View view2131821092;

  /**
   * Holds the save button for the same reason as the cancel view above.
   */
  private View view2131820761;

  @UiThread
  public NumberPickerWindow_ViewBinding(final NumberPickerWindow target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mPopLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'mPopLayout'", LinearLayout.class);
    target.mNumberPicker = Utils.findRequiredViewAsType(source, R.id.info_picker, "field 'mNumberPicker'", NumberPicker.class);
    target.mPickerText = Utils.findRequiredViewAsType(source, R.id.picker_text, "field 'mPickerText'", TextView.class);
    // Fetched untyped first because the view serves twice, as the field value and as the listener
    // host; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.cacel_button, "field 'mCancelButton' and method 'onClickCancel'");
    target.mCancelButton = Utils.castView(view, R.id.cacel_button, "field 'mCancelButton'", Button.class);
    view2131821092 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches
    // onClickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'onClickSave'");
    target.mSaveButton = Utils.castView(view, R.id.save_button, "field 'mSaveButton'", Button.class);
    view2131820761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberPickerWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.mPopLayout = null;
    target.mNumberPicker = null;
    target.mPickerText = null;
    target.mCancelButton = null;
    target.mSaveButton = null;

    // Removing the anonymous listener drops its captured reference to the target.
    view2131821092.setOnClickListener(null);
    view2131821092 = null;
    view2131820761.setOnClickListener(null);
    view2131820761 = null;
  }
}
