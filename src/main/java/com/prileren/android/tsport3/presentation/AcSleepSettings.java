/*
 * Edits sleep settings: an on/off switch, a start time, an end time and a sleep goal in hours.
 * onCreate asks the wearable helper for the current settings and fills the switch and times on the
 * UI thread, and it reads the goal index from LovewinConfiguration. The time pickers update start
 * and end, which count minutes since midnight. The goal dialog stores its choice at once.
 * save_button sends the switch, start and end to the wearable helper and closes the screen.
 */
package com.prileren.android.tsport3.presentation;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.base.AcBase;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.model.SleepSettingsInfo;
import com.prileren.android.tsport3.utils.ActivityUtils;

public class AcSleepSettings extends AcBase {

  @BindView(R.id.toolbar)
  protected Toolbar mToolbar;
  @BindView(R.id.toolbar_title)
  protected TextView mTitle;
  @BindView(R.id.left_image)
  public ImageView mLeftImage;
  @BindView(R.id.tv_start)
  public TextView tv_start;
  @BindView(R.id.tv_end)
  public TextView tv_end;
  @BindView(R.id.setting_target)
  protected RelativeLayout setting_target;
  @BindView(R.id.mSwitch)
  protected Switch mSwitch;
  @BindView(R.id.ll_sleep)
  protected LinearLayout ll_sleep;
  @BindView(R.id.tv_target)
  public TextView tv_target;

  protected IWearable mWearableHelper;
  SleepSettingsInfo sleepSettingsInfo;
  /**
   * Minutes since midnight; both stay 0 until the device reply or a picker sets them, so saving
   * before either sends 00:00.
   */
  int start = 0;
  int end = 0;
  /**
   * Goal choices in half-hour steps; hoursIndex indexes this array, so a stored goal must lie
   * between 0 and 8, and the default 4 shows 8 hours.
   */
  String[] hoursLabels = new String[]{"6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10"};
  int hoursIndex = 4;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_sleep_settings);
    ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    mTitle.setText(R.string.settings_sleep);
    mLeftImage.setImageResource(R.mipmap.left_arrow);
    mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
    // The details block is visible only while the switch is on; this also runs when the device
    // reply sets the switch.
    mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        ll_sleep.setVisibility(View.VISIBLE);
      }else {
        ll_sleep.setVisibility(View.GONE);
      }
    });

    setting_target.setVisibility(View.VISIBLE);

    mWearableHelper.getSleepSettings(new UseCase.UseCaseCallback<SleepSettingsInfo>() {
      @Override
      public void onSuccess(SleepSettingsInfo response) {
        if (response != null) {
          sleepSettingsInfo = response;
          // post runs the view updates on the UI thread. For example, a startTime of 1350 shows as
          // 22:30 (1350 / 60 = 22, 1350 % 60 = 30).
          mSwitch.post(() -> {
            // A device value of 0 means on; any other value shows the switch off.
            mSwitch.setChecked(sleepSettingsInfo.mSwitch == 0);
            start = sleepSettingsInfo.startTime;
            end = sleepSettingsInfo.endTime;
            tv_start.setText(String.format("%02d:%02d", sleepSettingsInfo.startTime / 60, sleepSettingsInfo.startTime % 60));
            tv_end.setText(String.format("%02d:%02d", sleepSettingsInfo.endTime / 60, sleepSettingsInfo.endTime % 60));
          });
        }

      }

      @Override
      public void onError() {

      }
    });

    hoursIndex = LovewinConfiguration.getSleepGoal(this);
    tv_target.setText(hoursLabels[hoursIndex] + getString(R.string.Hour));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

  }

  @Override
  @OnClick(R.id.left_image)
  public void onBackPressed() {
    ActivityUtils.getManager().finishActivity(this);
  }


  @OnClick(R.id.setting_target)
  public void setting_target() {
    AlertDialog.Builder ab = new AlertDialog.Builder(this);
    ab.setTitle(getString(R.string.settings_sleep_target) + "(" + getString(R.string.Hour) + ")");
    // Picking an item updates the label and saves the goal immediately; OK only closes the dialog,
    // and Cancel does not undo an item already picked.
    ab.setSingleChoiceItems(hoursLabels, hoursIndex, (dialog, which) -> {
      hoursIndex = which;
      tv_target.setText(hoursLabels[hoursIndex] + getString(R.string.Hour));
      LovewinConfiguration.setSleepGoal(this, which);
    });

    ab.setPositiveButton(R.string.ok, (dialog, which) -> {
      dialog.dismiss();

    });
    ab.setNegativeButton(R.string.cancel, null);
    ab.show();
  }

  @OnClick(R.id.setting_start)
  public void setting_start() {
    // The picker opens at 00:00 until device settings arrive, and from then on at the stored
    // start.
    int h = 0, m = 0;
    if (sleepSettingsInfo != null) {
      h = sleepSettingsInfo.startTime / 60;
      m = sleepSettingsInfo.startTime % 60;
    }
    new TimePickerDialog(AcSleepSettings.this, (view, h1, m1) -> {

      tv_start.setText(String.format("%02d:%02d", h1, m1));
      // For example, 23:15 stores 23 * 60 + 15 = 1395; the settings object is kept in step so
      // reopening the picker starts from the new value.
      start = h1 * 60 + m1;
      if (sleepSettingsInfo != null) {
        sleepSettingsInfo.startTime = start;
      }
    }, h, m, true).show();
  }

  @OnClick(R.id.setting_end)
  public void setting_end() {
    int h = 0, m = 0;
    if (sleepSettingsInfo != null) {
      h = sleepSettingsInfo.endTime / 60;
      m = sleepSettingsInfo.endTime % 60;
    }
    new TimePickerDialog(AcSleepSettings.this, (view, h1, m1) -> {

      tv_end.setText(String.format("%02d:%02d", h1, m1));
      end = h1 * 60 + m1;
      if (sleepSettingsInfo != null) {
        sleepSettingsInfo.endTime = end;
      }
    }, h, m, true).show();
  }

  @OnClick(R.id.save_button)
  public void save_button() {

    // The callback ignores both outcomes, and finish runs right after the call, so the screen
    // closes without waiting for the device's answer.
    mWearableHelper.setSleepSettings(mSwitch.isChecked(), start, end, new UseCase.UseCaseCallback() {
      @Override
      public void onSuccess(Object response) {

      }

      @Override
      public void onError() {

      }
    });
    finish();
  }
}
