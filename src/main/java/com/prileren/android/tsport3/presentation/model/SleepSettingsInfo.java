package com.prileren.android.tsport3.presentation.model;

/**
 * Sleep monitoring period (setting type 4): mSwitch 0 means on; times in minutes since midnight.
 */
public class SleepSettingsInfo {
    public int mSwitch;
    public int startTime;
    public int endTime;
}
