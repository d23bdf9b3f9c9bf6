/*
 * Screen listing the watch's alarms. onCreate fetches them through the wearable helper and fills
 * an adapter defined in place. Each row can open a time picker or a weekday chooser, or flip its
 * switch. Every such edit changes the shared AlarmClockInfo object directly, refreshes the list,
 * and sends that one alarm with setAlarmClockSettings. alarmClockInfos is replaced as a whole
 * after each successful read, on the UI thread through mListView.post.
 */
package com.prileren.android.tsport3.presentation;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.newface.activity.ToolBarBaseActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.model.AlarmClockInfo;
import com.prileren.android.tsport3.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's alarms. Each row shows an alarm's time and repeat days and its switch (1 on); a
 * change to any of them is sent to the watch at once. If the watch refuses it, the list is read
 * again so it shows what the watch keeps.
 */
public class AcAlarmClock extends ToolBarBaseActivity {

    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.lv_alarm_clock)
    protected ListView mListView;

    /**
     * Taken from the LwBluetoothManager singleton in onCreate; every alarm read and write goes
     * through it.
     */
    protected IWearable mWearableHelper;
    /**
     * Backing list of the adapter. The list itself is only changed inside a posted runnable, so
     * the change and notifyDataSetChanged run together on the UI thread.
     */
    List<AlarmClockInfo> alarmClockInfos = new ArrayList<>();
    BaseAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.ac_alarm_clock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view and binds views, so mTitle and mListView are usable
        // only after this call.
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.settings_alarm_clock);
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return alarmClockInfos.size();
            }

            @Override
            public Object getItem(int position) {
                return alarmClockInfos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so each call rebinds the text and replaces every listener; a
                // recycled row does not keep acting on its earlier alarm.
                if (convertView == null) {
                    convertView = LayoutInflater.from(AcAlarmClock.this).inflate(R.layout.item_alarm_clock, parent, false);
                }
                AlarmClockInfo info = alarmClockInfos.get(position);
                TextView time = convertView.findViewById(R.id.item_alarm_time);
                TextView days = convertView.findViewById(R.id.item_alarm_days);
                Switch toggle = convertView.findViewById(R.id.item_alarm_switch);
                // info.time holds minutes since midnight. For example, 450 shows as 07:30, since
                // 450 / 60 = 7 and 450 % 60 = 30.
                time.setText(String.format("%02d:%02d", info.time / 60, info.time % 60));
                days.setText(AcSedentaryReminder.daysText(AcAlarmClock.this, info.activeDays));
                // The switch shows on only when toggle is 1; any other value reads as off.
                toggle.setChecked(info.toggle == 1);
                toggle.setOnClickListener(v -> {
                    // The switch has already flipped when the click arrives, so isChecked gives
                    // the new state.
                    info.toggle = toggle.isChecked() ? 1 : 0;
                    setAlarmClock(info);
                });
                time.setOnClickListener(v -> new TimePickerDialog(AcAlarmClock.this, (view, h, m) -> {
                    // A picker value of 21:05 is stored as 21 * 60 + 5 = 1265.
                    info.time = h * 60 + m;
                    setAlarmClock(info);
                }, info.time / 60, info.time % 60, true).show());
                days.setOnClickListener(v -> {
                    // The dialog edits a copy, so Cancel leaves info.activeDays untouched; only OK
                    // swaps the copy in.
                    boolean[] checked = info.activeDays.clone();
                    new AlertDialog.Builder(AcAlarmClock.this)
                            .setTitle(R.string.settings_repeat)
                            .setMultiChoiceItems(R.array.settings_week_days, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                info.activeDays = checked;
                                setAlarmClock(info);
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                });
                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);
        loadAlarmClocks();
    }

    /**
     * Reads the alarms from the watch. A null answer or an error leaves the current list as it is.
     */
    void loadAlarmClocks() {
        mWearableHelper.getAlarmClockSettings(new UseCase.UseCaseCallback<List<AlarmClockInfo>>() {
            @Override
            public void onSuccess(List<AlarmClockInfo> response) {
                if (response != null) {
                    // The swap is posted so it runs on the UI thread, where the adapter reads the
                    // list.
                    mListView.post(() -> {
                        alarmClockInfos.clear();
                        alarmClockInfos.addAll(response);
                        mAdapter.notifyDataSetChanged();
                    });
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    void setAlarmClock(AlarmClockInfo info) {
        // The rows are refreshed first so the edit shows before the watch answers; info has
        // already been changed in place.
        mAdapter.notifyDataSetChanged();
        mWearableHelper.setAlarmClockSettings(info, new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onError() {
                // On failure the whole list is read again, so a successful read replaces the local
                // edit with what the watch holds.
                loadAlarmClocks();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closing goes through the ActivityUtils manager instead of the default back handling. The
        // toolbar's left image ends up here too.
        ActivityUtils.getManager().finishActivity(this);
    }
}
