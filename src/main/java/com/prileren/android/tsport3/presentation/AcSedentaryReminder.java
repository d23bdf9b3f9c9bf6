/*
 * Screen for the watch's sedentary reminder. onCreate binds the views, sets up the toolbar and
 * asks the watch for the current reminder. The reply replaces reminderInfo, the single working
 * copy that the time pickers, the interval list and the day picker edit, each refreshing the texts
 * through showValues. Save copies the switch into reminderInfo, sends it and closes the screen
 * without waiting for the reply.
 */
package com.prileren.android.tsport3.presentation;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.base.AcBase;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.model.ReminderInfo;
import com.prileren.android.tsport3.utils.ActivityUtils;

/**
 * Sedentary reminder of the watch: switch (1 on), interval in minutes, start and end (minutes of
 * the day) and the days it repeats on. Save sends them all and closes the screen.
 */
public class AcSedentaryReminder extends AcBase {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.left_image)
    ImageView mLeftImage;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.setting_start)
    RelativeLayout setting_start;
    @BindView(R.id.setting_end)
    RelativeLayout setting_end;
    @BindView(R.id.mSwitch)
    Switch mSwitch;
    @BindView(R.id.rl_interval)
    RelativeLayout rl_interval;
    @BindView(R.id.tv_time_interval)
    TextView tv_time_interval;
    @BindView(R.id.rl_repeat)
    RelativeLayout rl_repeat;
    @BindView(R.id.tv_start_label)
    TextView tv_start_label;
    @BindView(R.id.tv_repeat_time)
    TextView tv_repeat_time;
    @BindView(R.id.tv_end_label)
    TextView tv_end_label;

    protected IWearable mWearableHelper;
    /** Interval choices in minutes; the watch keeps the interval in one byte. */
    int[] intervals = new int[]{30, 60, 90, 120};
    /**
     * Blank settings used until the watch answers. The reply object then takes its place, so later
     * edits change that object.
     */
    ReminderInfo reminderInfo = new ReminderInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sedentary_reminder);
        // Binds after setContentView, since the views are looked up in the content just set.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Hides the toolbar's own title; mTitle shows the screen name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(R.string.settings_reminder);
        mLeftImage.setImageResource(R.mipmap.left_arrow);
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
        mWearableHelper.getReminderSettings(new UseCase.UseCaseCallback<ReminderInfo>() {
            @Override
            public void onSuccess(ReminderInfo response) {
                if (response != null) {
                    // post moves the update onto the UI thread, whatever thread the callback uses.
                    mSwitch.post(() -> {
                        reminderInfo = response;
                        // Only 1 checks the switch; 0 and every other value leave it off.
                        mSwitch.setChecked(response.toggle == 1);
                        showValues();
                    });
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Renders all four values from reminderInfo, and every editor calls it after a change.
     * Example: startTime 480 shows 08:00.
     */
    void showValues() {
        tv_start.setText(String.format("%02d:%02d", reminderInfo.startTime / 60, reminderInfo.startTime % 60));
        tv_end.setText(String.format("%02d:%02d", reminderInfo.endTime / 60, reminderInfo.endTime % 60));
        tv_time_interval.setText(getString(R.string.settings_minutes, reminderInfo.time));
        tv_repeat_time.setText(daysText(this, reminderInfo.activeDays));
    }

    /** The names of the active days (activeDays[0..6], Monday first), or "never". */
    static String daysText(Context context, boolean[] activeDays) {
        // Names are indexed by day, so the array must have at least as many entries as activeDays.
        String[] days = context.getResources().getStringArray(R.array.settings_week_days);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < activeDays.length; i++) {
            if (activeDays[i]) {
                // A space goes only between names. Example: with only entries 0 and 2 set, the
                // result is days[0], a space, then days[2].
                text.append(text.length() == 0 ? "" : " ").append(days[i]);
            }
        }
        // When no day is active, this returns the settings_repeat_never text instead of an empty
        // string.
        return text.length() == 0 ? context.getString(R.string.settings_repeat_never) : text.toString();
    }

    /**
     * Also handles the left_image arrow. Both routes close through the activity manager instead of
     * the default back handling.
     */
    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        ActivityUtils.getManager().finishActivity(this);
    }

    @OnClick(R.id.setting_start)
    public void setting_start() {
        new TimePickerDialog(this, (view, h, m) -> {
            // Example: picking 9:45 stores 9 * 60 + 45 = 585.
            reminderInfo.startTime = h * 60 + m;
            showValues();
        }, reminderInfo.startTime / 60, reminderInfo.startTime % 60, true).show();
    }

    @OnClick(R.id.setting_end)
    public void setting_end() {
        new TimePickerDialog(this, (view, h, m) -> {
            reminderInfo.endTime = h * 60 + m;
            showValues();
        }, reminderInfo.endTime / 60, reminderInfo.endTime % 60, true).show();
    }

    @OnClick(R.id.rl_interval)
    public void rl_interval() {
        String[] labels = new String[intervals.length];
        // Stays -1 when the current interval is none of the four, so no choice is marked. For
        // example, a time of 60 marks index 1.
        int checked = -1;
        for (int i = 0; i < intervals.length; i++) {
            labels[i] = getString(R.string.settings_minutes, intervals[i]);
            if (intervals[i] == reminderInfo.time) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_interval)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // Picking an item stores it and closes the dialog at once, with no confirm
                    // step. Cancel leaves the value as it was.
                    reminderInfo.time = intervals[which];
                    showValues();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.rl_repeat)
    public void rl_repeat() {
        // Edits go to a copy so that cancel leaves reminderInfo unchanged, and OK swaps the copy
        // in. clone needs activeDays to be non-null.
        boolean[] checked = reminderInfo.activeDays.clone();
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_repeat)
                .setMultiChoiceItems(R.array.settings_week_days, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    reminderInfo.activeDays = checked;
                    showValues();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.save_button)
    public void save_button() {
        // The switch is read only here, at save: 1 for on, 0 for off.
        reminderInfo.toggle = mSwitch.isChecked() ? 1 : 0;
        // Sends the whole reminderInfo. finish follows without waiting, and neither callback
        // branch acts on the outcome.
        mWearableHelper.setReminderSettings(reminderInfo, new UseCase.UseCaseCallback() {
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
