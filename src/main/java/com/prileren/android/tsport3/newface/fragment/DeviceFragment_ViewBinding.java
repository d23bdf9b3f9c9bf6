/*
 * Wires a DeviceFragment to its inflated layout through ButterKnife. The constructor looks up each
 * required view in the source tree, stores it in the fragment's fields and attaches click
 * listeners, and unbind later reverses all of it. The constructor runs on the UI thread before the
 * fragment touches its views, and unbind may run only once per binding.
 */
package com.prileren.android.tsport3.newface.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.widget.DragGridView;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  /**
   * Held only so unbind can detach the listeners, because the anonymous listeners capture the
   * fragment.
   */
  private View btnEditView;
  private View rlDeviceContentView;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mDeviceName'", TextView.class);
    target.mDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'mDeviceState'", TextView.class);
    target.tv_device_version = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tv_device_version'", TextView.class);
    // The edit button is fetched once as a plain View and then cast, so the same object serves as
    // the btn_edit field and as the click target. findRequiredView throws if the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btn_edit' and method 'btnEdit'");
    target.btn_edit = Utils.castView(view, R.id.btn_edit, "field 'btn_edit'", TextView.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnEdit();
      }
    });
    target.dragGridView = Utils.findRequiredViewAsType(source, R.id.dragGridView, "field 'dragGridView'", DragGridView.class);
    target.tv_device_battery_value = Utils.findRequiredViewAsType(source, R.id.tv_device_battery_value, "field 'tv_device_battery_value'", TextView.class);
    target.img_device = Utils.findRequiredViewAsType(source, R.id.img_device, "field 'img_device'", ImageView.class);
    // This container has no field on the fragment; it is looked up only to route its clicks to
    // rl_device_content.
    view = Utils.findRequiredView(source, R.id.rl_device_content, "method 'rl_device_content'");
    rlDeviceContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_device_content();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // A second call finds target already null and throws, so the fields below are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceName = null;
    target.mDeviceState = null;
    target.tv_device_version = null;
    target.btn_edit = null;
    target.dragGridView = null;
    target.tv_device_battery_value = null;
    target.img_device = null;

    btnEditView.setOnClickListener(null);
    btnEditView = null;
    rlDeviceContentView.setOnClickListener(null);
    rlDeviceContentView = null;
  }
}
