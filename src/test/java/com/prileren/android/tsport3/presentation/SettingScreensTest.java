/*
 * Runs each watch setting screen once per watch family. A screen is opened through AppRig's open
 * or through a row of the Me tab, changed through its views and dialogs, and saved. The bytes the
 * Watch then holds for that setting number are compared, and a reopened screen must show the saved
 * values. Some tests first seed a setting so the screen has something to read. fromMe, pickTime
 * and pickItems drive the taps and dialogs, and idle lets the main looper deliver watch traffic
 * before a check.
 */
package com.prileren.android.tsport3.presentation;

import static com.prileren.android.tsport3.AppRig.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.devicesettings.DeviceSettingsActivity;
import com.prileren.android.tsport3.presentation.heartrate.HeartrateFragment;
import com.prileren.android.tsport3.presentation.model.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Watch;

/** Each setting screen saves to the stand-in watch of each family, and shows on reopening what the watch then holds. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * One row per family; the name puts the family into each test's name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> families() {
        return Arrays.asList(new Object[]{Watch.Family.S11}, new Object[]{Watch.Family.S29});
    }

    @Rule
    public final AppRig rig = new AppRig();
    private final Watch.Family family;
    private Watch watch;
    /**
     * Started lazily by fromMe and then reused, so repeated fromMe calls in one test tap the same
     * main screen; heartRateMonitorSwitch sets it directly.
     */
    private AcMain main;

    public SettingScreensTest(Watch.Family family) {
        this.family = family;
    }

    @Before
    public void setUp() {
        // Every test starts with a connected Watch of its family.
        watch = rig.connect(family);
    }

    /** Taps a row of the main screen's Me tab and opens the screen it starts, which must be of that class. */
    private <T extends Activity> T fromMe(int row, Class<T> screen) {
        if (main == null) {
            main = rig.start();
        }
        // Tab 4 is the Me tab, and row is a view id inside that tab's fragment view, not a list
        // position.
        click(tab(main, 4).getView().findViewById(row));
        return next(screen);
    }

    /** Sets the time in the open TimePickerDialog and confirms it. */
    private static void pickTime(int hour, int minute) {
        // The cast fails unless the latest dialog is a TimePickerDialog; updateTime sets the
        // picker before the positive button confirms it.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the items of the open list dialog, then its OK button if it has one. */
    private static void pickItems(int... positions) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int position : positions) {
            // Each tap passes the position as both position and id, with no row view. After a tap
            // the dialog may already have closed, as a single-choice list does, which is why the
            // showing check follows.
            dialog.getListView().performItemClick(null, position, position);
            idle(100);
        }
        // OK is pressed only if the dialog is still showing and has a visible positive button, so
        // the helper serves both lists that close on a tap and lists that need confirming.
        if (dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    @Test
    public void sleepWindow() {
        AcSleepSettings a = open(AcSleepSettings.class);
        a.mSwitch.setChecked(true);
        click(a.findViewById(R.id.setting_start));
        pickTime(22, 30);
        click(a.findViewById(R.id.setting_end));
        pickTime(7, 0);
        click(a.findViewById(R.id.save_button));
        // 0x0546 is 1350, 22*60+30, and 0x01a4 is 420, 7*60: the picked start and end as minutes
        // after midnight, two bytes each, high byte first.
        assertArrayEquals(new byte[]{0, 0x05, 0x46, 0x01, (byte) 0xa4}, watch.setting(4));

        // A fresh instance must rebuild the switch and both times from what the Watch holds.
        a = open(AcSleepSettings.class);
        assertTrue(a.mSwitch.isChecked());
        assertEquals("22:30", a.tv_start.getText().toString());
        assertEquals("07:00", a.tv_end.getText().toString());
    }

    @Test
    public void noDisturbPeriod() {
        // For this seeded reply the screen must open with its switch off.
        watch.setting(16, new byte[]{1, 0, 0, 0, 0});
        AcNoDisturbSettings a = open(AcNoDisturbSettings.class);
        assertFalse(a.mSwitch.isChecked());
        a.mSwitch.setChecked(true);
        click(a.findViewById(R.id.setting_start));
        pickTime(23, 0);
        click(a.findViewById(R.id.setting_end));
        pickTime(6, 15);
        click(a.findViewById(R.id.save_button));
        // 0x0564 is 1380, 23*60, and 0x0177 is 375, 6*60+15.
        assertArrayEquals(new byte[]{0, 0x05, 0x64, 0x01, 0x77}, watch.setting(16));

        a = open(AcNoDisturbSettings.class);
        assertTrue(a.mSwitch.isChecked());
        // With the switch on, the period row is shown, and it stays visible on reopening.
        assertEquals(View.VISIBLE, a.ll_no_disturb.getVisibility());
        assertEquals("23:00", a.tv_start.getText().toString());
        assertEquals("06:15", a.tv_end.getText().toString());
    }

    @Test
    public void sedentaryReminder() {
        AcSedentaryReminder a = open(AcSedentaryReminder.class);
        a.mSwitch.setChecked(true);
        click(a.setting_start);
        pickTime(9, 0);
        click(a.setting_end);
        pickTime(18, 0);
        click(a.rl_interval);
        // Item 1 of the interval list is the choice that reads back as 60 min and is saved as the
        // byte 60.
        pickItems(1);
        click(a.rl_repeat);
        // Items 0 and 4 are tapped in one dialog before OK and read back as Mon Fri.
        pickItems(0, 4);
        click(a.findViewById(R.id.save_button));
        // 0x021c is 540, 09:00, and 0x0438 is 1080, 18:00; the last byte comes from the picked
        // days.
        assertArrayEquals(new byte[]{1, 60, 0x02, 0x1c, 0x04, 0x38, 0x44}, watch.setting(5));

        a = open(AcSedentaryReminder.class);
        assertTrue(a.mSwitch.isChecked());
        assertEquals("09:00", a.tv_start.getText().toString());
        assertEquals("18:00", a.tv_end.getText().toString());
        assertEquals("60 min", a.tv_time_interval.getText().toString());
        assertEquals("Mon Fri", a.tv_repeat_time.getText().toString());
    }

    @Test
    public void alarmClock() {
        // A count of 2, then seven bytes per alarm. 0x01e0 is 480 minutes, the 08:00 the first row
        // reads back; the second alarm's time is 0x021c, 540 minutes.
        watch.setting(12, new byte[]{2, 0, 1, 0, 0x01, (byte) 0xe0, 0, 0, 1, 0, 0, 0x02, 0x1c, 0, 0});
        AcAlarmClock a = open(AcAlarmClock.class);
        assertEquals(2, a.mListView.getAdapter().getCount());
        View row = a.mListView.getAdapter().getView(1, null, a.mListView);
        // Each tap on the row writes to the Watch at once; no save button is pressed before the
        // check.
        click(row.findViewById(R.id.item_alarm_switch));
        click(row.findViewById(R.id.item_alarm_time));
        pickTime(6, 45);
        click(row.findViewById(R.id.item_alarm_days));
        pickItems(5, 6);
        // Only the second alarm changes: one byte goes from 0 to 1 with its switch, its time
        // becomes 0x0195, 405 = 6*60+45, and its last byte becomes 0x03 from items 5 and 6, read
        // back as Sat Sun.
        assertArrayEquals(new byte[]{2, 0, 1, 0, 0x01, (byte) 0xe0, 0, 0, 1, 1, 0, 0x01, (byte) 0x95, 0, 0x03}, watch.setting(12));

        a = open(AcAlarmClock.class);
        View first = a.mListView.getAdapter().getView(0, null, a.mListView);
        row = a.mListView.getAdapter().getView(1, null, a.mListView);
        assertTrue(((Switch) first.findViewById(R.id.item_alarm_switch)).isChecked());
        assertEquals("08:00", text(first, R.id.item_alarm_time));
        assertTrue(((Switch) row.findViewById(R.id.item_alarm_switch)).isChecked());
        assertEquals("06:45", text(row, R.id.item_alarm_time));
        assertEquals("Sat Sun", text(row, R.id.item_alarm_days));

        // Switched off again, the alarm reads back off.
        click(row.findViewById(R.id.item_alarm_switch));
        a = open(AcAlarmClock.class);
        row = a.mListView.getAdapter().getView(1, null, a.mListView);
        assertFalse(((Switch) row.findViewById(R.id.item_alarm_switch)).isChecked());
    }

    @Test
    public void watchLanguage() {
        // The Watch offers languages 0, 1, 2 and 4 and reports 0 as current, so the list has four
        // rows with row 0 checked.
        watch.languages(0, 1, 2, 4).setting(22, new byte[]{0});
        AcLanguageSelect a = open(AcLanguageSelect.class);
        RecyclerView list = a.mRecyclerView;
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Español", text(list.getChildAt(2), R.id.item_county_name));
        assertTrue(checked(list, 0));
        // The tap writes {2} at once and moves the check without reopening the screen.
        click(list.getChildAt(2));
        assertArrayEquals(new byte[]{2}, watch.setting(22));
        assertTrue(checked(list, 2));

        a = open(AcLanguageSelect.class);
        // On reopening the old choice must be unchecked, so only one language is marked.
        assertFalse(checked(a.mRecyclerView, 0));
        assertTrue(checked(a.mRecyclerView, 2));
    }

    /**
     * getChildAt counts laid-out children, not adapter positions, so position must be a row
     * already on screen.
     */
    private static boolean checked(RecyclerView list, int position) {
        return ((Switch) list.getChildAt(position).findViewById(R.id.item_county_name_select)).isChecked();
    }

    @Test
    public void watchMenuFromTheWatchSettings() {
        // Seeds a menu of three entries, ids 0, 1 and 2; the other 9 of the 12 known entries fill
        // the not-followed list.
        watch.setting(14, new byte[]{3, 0, 1, 2});
        WatchSettingsActivity settings = fromMe(R.id.me_watch_setting, WatchSettingsActivity.class);
        click(settings.setting_menu);
        AcMenuEditSettings a = next(AcMenuEditSettings.class);
        assertEquals(Arrays.asList(0, 1, 2), ids(a.getFollowList()));
        assertEquals(9, a.getNotFollowList().size());

        // moveItem(0, 2) turns 0,1,2 into 1,2,0 and removeItem(0) drops 1, leaving 2,0 with ten
        // not followed; idle lets the lists settle.
        a.followListView.moveItem(0, 2);
        a.followListView.removeItem(0);
        idle(500);
        assertEquals(10, a.getNotFollowList().size());
        // Id 5 is looked up by content, because its position in the not-followed list depends on
        // that list's order.
        int weather = ids(a.getNotFollowList()).indexOf(5);
        click(a.getNotFollowAdapter().getView(weather, null, a.notFollowListView).findViewById(R.id.click_add));
        assertEquals(Arrays.asList(2, 0, 5), ids(a.getFollowList()));
        click(a.mRightImage);
        // Tapping mRightImage saves: count 3, then ids 2, 0 and 5 in list order.
        assertArrayEquals(new byte[]{3, 2, 0, 5}, watch.setting(14));

        click(settings.setting_menu);
        a = next(AcMenuEditSettings.class);
        assertEquals(Arrays.asList(2, 0, 5), ids(a.getFollowList()));
        // The adapter must show the same three rows as the follow list.
        assertEquals(3, a.followListView.getAdapter().getCount());

        // A menu the watch fails to give closes the screen, so no empty menu can be saved over it.
        watch.setting(14, new byte[]{0});
        click(settings.setting_menu);
        a = next(AcMenuEditSettings.class);
        // next still returns the started screen, which must already be finishing and have shown
        // the read-failure toast.
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.settings_menu_read_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Keeps list order, so the asserts check order as well as membership.
     */
    private static List<Integer> ids(List<Column> columns) {
        List<Integer> ids = new ArrayList<>();
        for (Column column : columns) {
            ids.add(column.id);
        }
        return ids;
    }

    /** The service refuses a menu reply that is empty, whose count is not its length, or that names no known entry. */
    @Test
    public void menuReplyRefused() {
        for (byte[] reply : new byte[][]{{0}, {3, 0, 1}, {2, 0, 12}}) {
            watch.setting(14, reply);
            List<String> results = new ArrayList<>();
            // The family's helper is called directly, without any screen; the callback records
            // which branch ran.
            LwBluetoothManager.getInstance().getWearableHelper().getMenuSettings(new UseCase.UseCaseCallback<List<Column>>() {
                @Override
                public void onSuccess(List<Column> response) {
                    results.add("success");
                }

                @Override
                public void onError() {
                    results.add("error");
                }
            });
            idle(300);
            // Exactly one error and no success must be recorded; the reply as text is the failure
            // message, naming which reply slipped through.
            assertEquals(Arrays.toString(reply), Arrays.asList("error"), results);
        }
    }

    @Test
    public void watchSettingsRaiseToWakeAndFirmware() throws Exception {
        // Seeds raise-to-wake as {1}, so the screen opens with the switch on.
        watch.setting(8, new byte[]{1});
        WatchSettingsActivity a = fromMe(R.id.me_watch_setting, WatchSettingsActivity.class);
        assertTrue(a.setting_raise_to_wake_switch.isChecked());
        assertEquals("1.0.3", a.firmware_version.getText().toString());
        click(a.setting_raise_to_wake_switch);
        // The tap writes {0} at once; reopening must then show the switch off.
        assertArrayEquals(new byte[]{0}, watch.setting(8));

        a = fromMe(R.id.me_watch_setting, WatchSettingsActivity.class);
        assertFalse(a.setting_raise_to_wake_switch.isChecked());

        // A firmware check still under way when the screen is left opens no dialog.
        rig.hosts().ota.release(family.name(), "1.0.4", new byte[16]);
        a.findViewById(R.id.setting_version).performClick();
        a.onBackPressed();
        idle(2000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void heartRateMonitorSwitch() {
        main = rig.start();
        // Tab 3 holds the heart-rate fragment; the title check confirms the tab really switched.
        HeartrateFragment fragment = (HeartrateFragment) tab(main, 3);
        assertEquals(main.getString(R.string.menu_heartrate), text(main, R.id.tv_home_title));
        // The tap writes {1} to setting 24; the on label is checked only after the Watch reports
        // the new state back.
        click(fragment.getView().findViewById(R.id.ll_heartrate_switch));
        assertArrayEquals(new byte[]{1}, watch.setting(24));
        watch.heartRateSwitch(true);
        idle(100);
        assertTrue(fragment.tv_on.isSelected());

        click(fragment.getView().findViewById(R.id.ll_heartrate_switch));
        assertArrayEquals(new byte[]{0}, watch.setting(24));
        watch.heartRateSwitch(false);
        idle(100);
        assertTrue(fragment.tv_off.isSelected());
    }

    @Test
    public void deviceSettingsLinkLossAlert() {
        DeviceSettingsActivity a = fromMe(R.id.me_device_setting, DeviceSettingsActivity.class);
        // The disconnect switch starts off for a fresh Watch.
        assertFalse(a.<Switch>findViewById(R.id.switch_disconnect_alert).isChecked());
        click(a.findViewById(R.id.switch_disconnect_alert));
        click(a.findViewById(R.id.switch_vibrate_alert));
        // Disconnect on plus vibrate on gives linkLossAlert 2, with the ringtone switch left off.
        assertEquals(2, watch.linkLossAlert);

        a = fromMe(R.id.me_device_setting, DeviceSettingsActivity.class);
        assertTrue(a.<Switch>findViewById(R.id.switch_disconnect_alert).isChecked());
        assertFalse(a.<Switch>findViewById(R.id.switch_ringtone_alert).isChecked());
        assertTrue(a.<Switch>findViewById(R.id.switch_vibrate_alert).isChecked());
        click(a.findViewById(R.id.switch_disconnect_alert));
        // Turning disconnect off writes 0 even though vibrate is still on.
        assertEquals(0, watch.linkLossAlert);
    }
}
