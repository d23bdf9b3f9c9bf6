/*
 * Plain holder of the paired watch's four text fields, with static converters to and from the
 * Device entity that copy those fields one for one.
 */
package com.prileren.android.tsport3.presentation.model;

import android.content.Context;

import com.prileren.android.tsport3.data.entities.Device;

/**
 * The paired watch as shown on the device screens: name, firmware version, chip type and address.
 */
public class DeviceInfo {

    /**
     * All four fields stay null until set, and fromEntity copies nulls through unchanged.
     */
    private String mName;
    private String mFirmwareVersion;
    private String mChipType;
    private String mAddress;

    public DeviceInfo() {

    }

    /**
     * The entity has no id, so saving it replaces the stored device.
     */
    public static Device toEntity(DeviceInfo deviceInfo) {
        // A fresh entity is built on each call, so the caller owns it. A null deviceInfo fails on
        // the first getter.
        Device entity = new Device();
        entity.setName(deviceInfo.getName());
        entity.setFirmwareVersion(deviceInfo.getFirmwareVersion());
        entity.setChipType(deviceInfo.getChipType());
        entity.setAddress(deviceInfo.getAddress());
        return entity;
    }

    /**
     * entity must not be null. The result holds the entity's values at the time of the call and
     * does not change when the entity does.
     */
    public static DeviceInfo fromEntity(Context context, Device entity) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setName(entity.getName());
        deviceInfo.setFirmwareVersion(entity.getFirmwareVersion());
        deviceInfo.setChipType(entity.getChipType());
        deviceInfo.setAddress(entity.getAddress());
        return deviceInfo;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }

    public String getChipType() {
        return mChipType;
    }

    public void setChipType(String chipType) {
        this.mChipType = chipType;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }
}
