/*
 * Screen for the watch's do-not-disturb period. onCreate asks the watch for the current settings
 * and, once they arrive, fills the switch and the two times on the UI thread. The time pickers
 * edit the start and end fields, and save sends the switch and both times to the watch and closes
 * at once. Those two fields link the loaded values, the pickers and the save call.
 */
package com.prileren.android.tsport3.presentation;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.newface.activity.ToolBarBaseActivity;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.model.NoDisturbSettingsInfo;
import com.prileren.android.tsport3.utils.ActivityUtils;

/**
 * Do-not-disturb period of the watch: switch, start and end (minutes of the day). The watch keeps
 * 0 for on, as for the sleep settings.
 */
public class AcNoDisturbSettings extends ToolBarBaseActivity {

    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.tv_start)
    public TextView tv_start;
    @BindView(R.id.tv_end)
    public TextView tv_end;
    @BindView(R.id.mSwitch)
    protected Switch mSwitch;
    @BindView(R.id.ll_no_disturb)
    protected LinearLayout ll_no_disturb;

    protected IWearable mWearableHelper;
    /**
     * Minutes since midnight. They set the pickers' initial time and are what save sends; they
     * stay 0 until the watch answers.
     */
    int start = 0;
    int end = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.ac_no_disturb_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTitle is used right after super.onCreate, so the base must have set the layout and
        // bound the views by then.
        mTitle.setText(R.string.settings_no_disturb);
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
        // This listener is set before the settings load, so the setChecked from the watch reply
        // shows or hides the period rows. setChecked calls it only when the state changes, so a
        // reply that matches the current state leaves the layout's own visibility.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                ll_no_disturb.setVisibility(isChecked ? View.VISIBLE : View.GONE));

        mWearableHelper.getNoDisturbSettings(new UseCase.UseCaseCallback<NoDisturbSettingsInfo>() {
            @Override
            public void onSuccess(NoDisturbSettingsInfo response) {
                if (response != null) {
                    // post runs the update on the UI thread, whatever thread the callback arrives
                    // on.
                    mSwitch.post(() -> {
                        // The watch reports 0 for on, so 0 checks the switch and any other value
                        // clears it.
                        mSwitch.setChecked(response.mSwitch == 0);
                        start = response.startTime;
                        end = response.endTime;
                        // Example: start 495 gives 495 / 60 = 8 and 495 % 60 = 15, shown as 08:15.
                        tv_start.setText(String.format("%02d:%02d", start / 60, start % 60));
                        tv_end.setText(String.format("%02d:%02d", end / 60, end % 60));
                    });
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes through the activity manager instead of the default back handling.
        ActivityUtils.getManager().finishActivity(this);
    }

    @OnClick(R.id.setting_start)
    public void setting_start() {
        // Opens in 24-hour mode at the current start. Example: picking 22:30 stores 22 * 60 + 30 =
        // 1350.
        new TimePickerDialog(this, (view, h, m) -> {
            start = h * 60 + m;
            tv_start.setText(String.format("%02d:%02d", h, m));
        }, start / 60, start % 60, true).show();
    }

    @OnClick(R.id.setting_end)
    public void setting_end() {
        new TimePickerDialog(this, (view, h, m) -> {
            end = h * 60 + m;
            tv_end.setText(String.format("%02d:%02d", h, m));
        }, end / 60, end % 60, true).show();
    }

    @OnClick(R.id.save_button)
    public void save_button() {
        // Sends the switch as a boolean with the two minute values. finish runs right after,
        // without waiting for the reply, and neither callback branch acts on the outcome.
        mWearableHelper.setNoDisturbSettings(mSwitch.isChecked(), start, end, new UseCase.UseCaseCallback() {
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
