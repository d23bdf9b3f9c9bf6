/*
 * Butter Knife binding for one language list row: the constructor finds the row's name text view
 * and switch inside the given view and stores them on the holder, and unbind clears both fields
 * and drops the holder. A view that is missing or of the wrong type makes the lookup throw while
 * the row is being created.
 */
package com.prileren.android.tsport3.presentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;

public class AcLanguageSelect$MyViewHolder_ViewBinding implements Unbinder {
  private AcLanguageSelect.MyViewHolder target;

  @UiThread
  public AcLanguageSelect$MyViewHolder_ViewBinding(AcLanguageSelect.MyViewHolder target,
      View source) {
    this.target = target;

    target.county_name = Utils.findRequiredViewAsType(source, R.id.item_county_name, "field 'county_name'", TextView.class);
    target.countrySwitch = Utils.findRequiredViewAsType(source, R.id.item_county_name_select, "field 'countrySwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcLanguageSelect.MyViewHolder target = this.target;
    // The holder is dropped on the first call, so any second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.county_name = null;
    target.countrySwitch = null;
  }
}
