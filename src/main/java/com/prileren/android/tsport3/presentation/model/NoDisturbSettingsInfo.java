package com.prileren.android.tsport3.presentation.model;

/**
 * Do-not-disturb period (setting type 16): mSwitch 0 means on; times in minutes since midnight.
 */
public class NoDisturbSettingsInfo {
    public int mSwitch;
    public int startTime;
    public int endTime;
}
