/*
 * Holds the paired watch's identity as one database row: its name, firmware version, chip type and
 * address, plus a key. The getters and setters read and write the fields directly, with no checks.
 */
package com.prileren.android.tsport3.data.entities;

/**
 * Entity mapped to table "DEVICE" (greenDAO generator form).
 * The paired watch as last reported by it.
 */
public class Device {

    /**
     * Boxed so it can be null, as for a record not yet given a key; the String fields may be null
     * as well.
     */
    private Long id;
    private String name;
    private String firmwareVersion;
    private String chipType;
    private String address;

    public Device() {
    }

    /**
     * Sets all five fields in column order and stores each argument as given.
     */
    public Device(Long id, String name, String firmwareVersion, String chipType, String address) {
        this.id = id;
        this.name = name;
        this.firmwareVersion = firmwareVersion;
        this.chipType = chipType;
        this.address = address;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getChipType() {
        return chipType;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
