package com.prileren.android.tsport3.presentation.model;

/**
 * Sedentary reminder (setting type 5): toggle, interval, start and end in minutes since midnight,
 * and the active days (bits 0x40..0x01).
 */
public class ReminderInfo {
    public int toggle;
    public int time;
    public int startTime;
    public int endTime;
    public boolean[] activeDays = new boolean[7];
}
