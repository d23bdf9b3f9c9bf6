package com.prileren.android.bluetooth.event;

/**
 * An incoming call seen in the notifications.
 */
public class IncommingEvent {
    public String phoneNumber;

    public IncommingEvent(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
