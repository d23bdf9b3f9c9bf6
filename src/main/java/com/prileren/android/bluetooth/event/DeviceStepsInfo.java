package com.prileren.android.bluetooth.event;

/**
 * Steps of a day (time "0") or at a time of day ("HH:mm:ss"). calorie is in 0.1 kcal, distance in
 * 0.1 m.
 */
public class DeviceStepsInfo {
    public int steps;
    public int calorie;
    public int distance;
    public String date;
    public String time = "0";
}
