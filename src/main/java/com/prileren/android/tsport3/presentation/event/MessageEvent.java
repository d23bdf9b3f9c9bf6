/*
 * Event carrying a string message, an int value, or both, each readable and replaceable after
 * construction.
 */
package com.prileren.android.tsport3.presentation.event;

public class MessageEvent {
    /**
     * Null unless a String constructor or setMessage supplies it; likewise the value stays 0 when
     * only a message is given.
     */
    private String mEventMessage = null;
    private int mEventValue;

    public MessageEvent(int value) {
        this.mEventValue = value;
    }

    public MessageEvent(String msg) {
        this.mEventMessage = msg;
    }

    public MessageEvent(String msg, int value) {
        this.mEventMessage = msg;
        this.mEventValue = value;
    }

    public String getMessage() {
        return mEventMessage;
    }

    public void setMessage(String message) {
        this.mEventMessage = message;
    }

    public int getValue() {
        return mEventValue;
    }

    public void setValue(int value) {
        this.mEventValue = value;
    }
}
