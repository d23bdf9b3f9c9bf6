package com.prileren.android.bluetooth.event;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The JSON of the watch's DEVICEINFO reply: {"version":"1.0.3","model":"S11"}.
 */
public class DeviceInfo {
    public String version;
    public String model;

    /** Unreadable JSON gives a DeviceInfo with no fields set. */
    public static DeviceInfo jsonToObj(String json) {
        DeviceInfo info = null;
        try {
            info = new Gson().fromJson(json, DeviceInfo.class);
        } catch (JsonParseException e) {
            info = null;
        }
        return info != null ? info : new DeviceInfo();
    }
}
