package com.prileren.android.tsport3.presentation.model;

/**
 * A watch alarm (setting type 12). time is in minutes since midnight; activeDays[0..6] are the day
 * bits 0x40..0x01. toggle is the alarm's switch, read from the watch and sent back the same.
 */
public class AlarmClockInfo {
    public int index;
    public int toggle;
    public int mode;
    public int time;
    public int repeat;
    public boolean[] activeDays = new boolean[7];
}
