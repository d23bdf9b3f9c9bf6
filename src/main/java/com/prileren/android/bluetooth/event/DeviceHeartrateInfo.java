package com.prileren.android.bluetooth.event;

/**
 * One heart-rate reading: number in bpm, date "yyyy-MM-dd", time "HH:mm:ss".
 */
public class DeviceHeartrateInfo {
    public int number;
    public String date;
    public String time;

    @Override
    public String toString() {
        return "DeviceHeartrateInfo{number=" + number + ", date=" + date + ", time=" + time + "}";
    }
}
