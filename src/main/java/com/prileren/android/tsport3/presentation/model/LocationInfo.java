/*
 * Holds one latitude, longitude, altitude and accuracy reading, and set replaces all four
 * together.
 */
package com.prileren.android.tsport3.presentation.model;

/**
 * The last known phone location.
 */
public class LocationInfo {
    /**
     * All four values read 0 until set is first called, which cannot be told apart from a real
     * reading at those values.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    private double accuracy;

    public void set(double latitude, double longitude, double altitude, double accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getAccuracy() {
        return accuracy;
    }
}
