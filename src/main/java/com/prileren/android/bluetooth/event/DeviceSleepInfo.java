package com.prileren.android.bluetooth.event;

/**
 * One sleep record: date "yyyy-MM-dd", start time "HH:mm:ss", duration and quality.
 */
public class DeviceSleepInfo {
    public String date;
    public String time;
    public int duration;
    public int quality;
}
