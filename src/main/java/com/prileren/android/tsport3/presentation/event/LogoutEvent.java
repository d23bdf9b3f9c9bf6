package com.prileren.android.tsport3.presentation.event;

/**
 * Posted by the wearable helpers when the paired watch is dropped.
 */
public class LogoutEvent {

    public boolean isLogout;

    public LogoutEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }
}
