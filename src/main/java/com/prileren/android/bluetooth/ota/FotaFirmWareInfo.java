/*
 * Holds one firmware version string and prints it in toString.
 */
package com.prileren.android.bluetooth.ota;

/**
 * Firmware version event.
 */
public class FotaFirmWareInfo {
    public String version;

    @Override
    public String toString() {
        return "FotaFirmWareInfo{version=" + version + "}";
    }
}
