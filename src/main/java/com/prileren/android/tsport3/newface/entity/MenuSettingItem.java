/*
 * Lists the settings entries the grid can offer, each with a flag saying whether it is offered.
 * Two parallel arrays give each entry's title string and icon drawable.
 */
package com.prileren.android.tsport3.newface.entity;

import com.prileren.android.tsport3.R;

public enum MenuSettingItem {
    RAISE_TO_WAKE(true),
    /**
     * The only constant declared with isShow false, so getAllSupportItem and readLastSaveItems
     * never build a tile for it.
     */
    WATCH_TYPE(false),
    ALARM_CLOCK(true),
    REMINDER(true),
    SLEEP_SETTINGS(true),
    NO_DISTURB(true),
    GOAL_SETTINGS(true),
    LANGUAGE(true),
    UPDATE_FIRMWARE(true);
    public boolean isShow;

    /**
     * Indexed by ordinal in both arrays, so their order must match the constant declarations;
     * adding or reordering a constant without editing both arrays gives tiles the wrong title or
     * icon.
     */
    public static int[] itemTitles = {R.string.settings_raise_to_wake, R.string.device_select_watch_face,
            R.string.settings_alarm_clock, R.string.settings_reminder,
            R.string.settings_sleep, R.string.settings_no_disturb,
            R.string.goal, R.string.settings_language,
            R.string.title_update_firmware};

    public static int[] itemIcons = {R.drawable.settings_raise_to_wake, R.drawable.device_select_watch_face,
            R.drawable.settings_alarm_clock, R.drawable.settings_reminder,
            R.drawable.settings_sleep1, R.drawable.settings_no_disturb1,
            R.drawable.setting_goal, R.drawable.setting_language,
            R.drawable.update_firmware};

    MenuSettingItem(boolean isShow) {
        this.isShow = isShow;
    }
}
