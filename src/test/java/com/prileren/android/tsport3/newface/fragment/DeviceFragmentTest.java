/*
 * Tests the Device tab of AcMain with an S11 or S29 paired: the header it draws from the watch,
 * the cells that open settings screens or the goal picker, the raise-to-wake switch, and the edit
 * mode that hides and reorders cells. start() opens the main screen and returns its
 * DeviceFragment. The helpers look cells up by MenuSettingItem in the fragment's gridItems, so
 * positions follow the current order. Calling start() a second time opens a new screen, which
 * shows what the first one saved.
 */
package com.prileren.android.tsport3.newface.fragment;

import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.newface.activity.AcMain;
import com.prileren.android.tsport3.newface.entity.GridItem;
import com.prileren.android.tsport3.newface.entity.MenuSettingItem;
import com.prileren.android.tsport3.presentation.AcAlarmClock;
import com.prileren.android.tsport3.presentation.AcLanguageSelect;
import com.prileren.android.tsport3.presentation.AcNoDisturbSettings;
import com.prileren.android.tsport3.presentation.AcSedentaryReminder;
import com.prileren.android.tsport3.presentation.AcSleepSettings;
import com.prileren.android.tsport3.presentation.widget.NumberPickerWindow;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Watch;

/** The Device tab of AcMain, with the watch paired. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    @Rule
    public final AppRig rig = new AppRig();
    /**
     * Read at field initialisation, after the rule field above has been created.
     */
    private final Application app = rig.app;
    private Watch watch;
    private AcMain main;

    /** Opens the main screen of the paired phone, which connects and syncs the watch. */
    private DeviceFragment start() {
        main = rig.start();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceFragment) {
                return (DeviceFragment) fragment;
            }
        }
        throw new AssertionError("no Device tab");
    }

    /**
     * Returns the item's index in the tab's current order, or -1 when the item is absent, for
     * example after it was hidden.
     */
    private static int position(DeviceFragment tab, MenuSettingItem item) {
        for (int i = 0; i < tab.gridItems.size(); i++) {
            if (tab.gridItems.get(i).menuSetting == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the cell's view from the adapter with no recycled view, not from the grid's children.
     */
    private static View cell(DeviceFragment tab, MenuSettingItem item) {
        return tab.gridViewAdapter.getView(position(tab, item), null, tab.dragGridView);
    }

    private static List<MenuSettingItem> cells(DeviceFragment tab) {
        List<MenuSettingItem> items = new ArrayList<>();
        for (GridItem item : tab.gridItems) {
            items.add(item.menuSetting);
        }
        return items;
    }

    @Test
    public void showsTheWatchAndEachCellOpensItsScreen() throws Exception {
        watch = rig.pair(Watch.Family.S11);
        DeviceFragment tab = start();
        // The battery changes after the start, so the 76% shown proves that the header follows
        // later updates.
        watch.battery(76);
        idle(100);
        assertEquals("S11", tab.mDeviceName.getText().toString());
        assertTrue(tab.tv_device_version.getText().toString().contains("1.0.3"));
        assertEquals(app.getString(R.string.connected), tab.mDeviceState.getText().toString());
        assertEquals("76%", tab.tv_device_battery_value.getText().toString());
        assertEquals(R.drawable.device_s11, shadowOf(tab.img_device.getBackground()).getCreatedFromResId());

        // Each row pairs a cell with the activity its click must start. getNextStartedActivity
        // consumes the intent, so each check sees only the latest click.
        Object[][] screens = {{MenuSettingItem.ALARM_CLOCK, AcAlarmClock.class}, {MenuSettingItem.REMINDER, AcSedentaryReminder.class},
                {MenuSettingItem.SLEEP_SETTINGS, AcSleepSettings.class}, {MenuSettingItem.NO_DISTURB, AcNoDisturbSettings.class},
                {MenuSettingItem.LANGUAGE, AcLanguageSelect.class}};
        for (Object[] screen : screens) {
            int at = position(tab, (MenuSettingItem) screen[0]);
            tab.dragGridView.performItemClick(tab.dragGridView.getChildAt(at), at, 0);
            idle(100);
            assertEquals(((Class<?>) screen[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // A firmware check still under way when the main screen is left opens no dialog.
        rig.hosts().ota.release("S11", "1.0.4", new byte[16]);
        int at = position(tab, MenuSettingItem.UPDATE_FIRMWARE);
        tab.dragGridView.performItemClick(tab.dragGridView.getChildAt(at), at, 0);
        main.finish();
        idle(2000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void raiseToWakeSwitchFollowsTheWatch() {
        // The watch holds {1} in setting 8 before the start, and the switch must show it checked.
        // A click must write {0} back to the watch.
        watch = rig.pair(Watch.Family.S11).setting(8, new byte[]{1});
        DeviceFragment tab = start();
        SwitchCompat toggle = cell(tab, MenuSettingItem.RAISE_TO_WAKE).findViewById(R.id.item_switch);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        idle(200);
        assertArrayEquals(new byte[]{0}, watch.setting(8));
        // Edit then Done redraws the grid, which must still show the state the watch holds.
        tab.btn_edit.performClick();
        tab.btn_edit.performClick();
        idle(100);
        SwitchCompat drawn = tab.dragGridView.getChildAt(position(tab, MenuSettingItem.RAISE_TO_WAKE)).findViewById(R.id.item_switch);
        assertFalse(drawn.isChecked());

        // A fresh start reads the switch state back as off.
        tab = start();
        assertFalse(tab.gridItems.get(position(tab, MenuSettingItem.RAISE_TO_WAKE)).isSwitch);
    }

    @Test
    public void editHidesAndReordersCellsForTheNextStart() {
        watch = rig.pair(Watch.Family.S11);
        DeviceFragment tab = start();
        assertEquals(Arrays.asList(MenuSettingItem.RAISE_TO_WAKE, MenuSettingItem.ALARM_CLOCK, MenuSettingItem.REMINDER,
                MenuSettingItem.SLEEP_SETTINGS, MenuSettingItem.NO_DISTURB, MenuSettingItem.GOAL_SETTINGS,
                MenuSettingItem.LANGUAGE, MenuSettingItem.UPDATE_FIRMWARE), cells(tab));
        // The first click enters edit mode and relabels the button as finish. The later click
        // leaves edit mode and keeps the changes.
        tab.btn_edit.performClick();
        idle(100);
        assertEquals(app.getString(R.string.finish), tab.btn_edit.getText().toString());
        cell(tab, MenuSettingItem.REMINDER).findViewById(R.id.imgSelect).performClick();

        // A long press on the first cell picks it up; dragged onto the third, the two change places.
        tab.dragGridView.getOnItemLongClickListener().onItemLongClick(tab.dragGridView, tab.dragGridView.getChildAt(0), 0, 0);
        View third = tab.dragGridView.getChildAt(2);
        // The move and the lift both land at the centre of the third child, and the event times 0
        // and 10 ms order them.
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
        tab.dragGridView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        tab.dragGridView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        tab.btn_edit.performClick();
        idle(100);
        // Traced against this list: the drag swaps RAISE_TO_WAKE at 0 with REMINDER, which is
        // still at 2 while editing. That gives REMINDER, ALARM_CLOCK, RAISE_TO_WAKE, …. When
        // editing ends, the hidden REMINDER drops out.
        List<MenuSettingItem> kept = Arrays.asList(MenuSettingItem.ALARM_CLOCK, MenuSettingItem.RAISE_TO_WAKE,
                MenuSettingItem.SLEEP_SETTINGS, MenuSettingItem.NO_DISTURB, MenuSettingItem.GOAL_SETTINGS,
                MenuSettingItem.LANGUAGE, MenuSettingItem.UPDATE_FIRMWARE);
        assertEquals(kept, cells(tab));
        // The menu is stored in LovewinConfiguration, and a new start shows the same seven cells
        // in the same order.
        assertNotNull(new LovewinConfiguration().getDeviceSettingMenu(app));

        assertEquals(kept, cells(start()));
    }

    @Test
    public void goalPickerSavesTheGoalAndSendsItToS11() {
        goalPickerSavesTheGoalAndSendsIt(Watch.Family.S11);
    }

    @Test
    public void goalPickerSavesTheGoalAndSendsItToS29() {
        goalPickerSavesTheGoalAndSendsIt(Watch.Family.S29);
    }

    /**
     * Shared by both watch families. The picker opens at 10000, and each tap below its centre
     * raises it by one step: two taps reach 12000, so a step is 1000.
     */
    private void goalPickerSavesTheGoalAndSendsIt(Watch.Family family) {
        watch = rig.pair(family);
        DeviceFragment tab = start();
        int at = position(tab, MenuSettingItem.GOAL_SETTINGS);
        tab.dragGridView.performItemClick(tab.dragGridView.getChildAt(at), at, 0);
        idle(100);
        NumberPickerWindow picker = (NumberPickerWindow) shadowOf(app).getLatestPopupWindow();
        assertEquals(10000, picker.mNumberPicker.getValue());
        // Five sixths of the picker's height is below its middle row, where a tap moves to the
        // next value.
        float below = picker.mNumberPicker.getHeight() * 5 / 6f;
        for (int i = 0; i < 2; i++) {
            picker.mNumberPicker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, below, 0));
            picker.mNumberPicker.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, below, 0));
        }
        assertEquals(12000, picker.mNumberPicker.getValue());
        picker.mSaveButton.performClick();
        // Waits until the stored user holds the new goal, then idles so the frames can reach the
        // watch.
        waitFor(() -> DBManager.getDaoSession().getUserDao().loadAll().get(0).getGoal() == 12000);
        idle(1000);
        // Setting 2 holds the goal big-endian in four bytes: 0x2E×256 + 0xE0 = 11776 + 224 =
        // 12000.
        assertArrayEquals(new byte[]{0, 0, 0x2e, (byte) 0xe0}, watch.setting(2));
        // The user frame follows the goal's ack.
        List<Integer> types = new ArrayList<>();
        for (byte[] frame : watch.received(Watch.SETTINGS)) {
            // ISO-8859-1 maps each byte to one char. The byte right after the 12-character
            // WATCHSETTING prefix is the setting type.
            if (new String(frame, StandardCharsets.ISO_8859_1).startsWith("WATCHSETTING")) {
                types.add((int) frame[12]);
            }
        }
        // The last type-1 frame must come after the last type-2 frame. On failure, the message
        // prints the whole type sequence.
        assertTrue(types.toString(), types.lastIndexOf(1) > types.lastIndexOf(2));
        // Setting 1 carries the user as JSON, including the profile's name.
        assertTrue(new String(watch.setting(1), StandardCharsets.UTF_8).contains("\"name\":\"Ann\""));
    }
}
