/*
 * Wraps one connection-state change as an immutable event. The constructor turns the integer code
 * into a ConnectState once and keeps it next to a free-text message, and the getters only read
 * those two fields.
 */
package com.prileren.android.bluetooth.event;

import com.prileren.android.bluetooth.common.profile.LwBleProfileService;

/**
 * Connection state change, made from the state code of the connection-state broadcast: -1 link
 * loss, 0 disconnected, 1 connected, 2 connecting (again). Other codes give STATE_NONE.
 */
public class ConnectEvent {
    public enum ConnectState {
        STATE_NONE, STATE_CONNECTED, STATE_DISCONNECTED, STATE_CONNECT_LOST, STATE_RECONNECT, STATE_BLE_DISABLED
    }

    private final ConnectState mConnectState;
    private final String mMessage;

    public ConnectEvent(int state, String message) {
        mConnectState = toConnectState(state);
        mMessage = message;
    }

    /**
     * Static and package-private, so it needs no instance. The case labels must be compile-time
     * int constants in LwBleProfileService, and an unknown code such as 7 falls through to
     * STATE_NONE.
     */
    static ConnectState toConnectState(int state) {
        switch (state) {
            case LwBleProfileService.STATE_LINK_LOSS:
                return ConnectState.STATE_CONNECT_LOST;
            case LwBleProfileService.STATE_DISCONNECTED:
                return ConnectState.STATE_DISCONNECTED;
            case LwBleProfileService.STATE_CONNECTED:
                return ConnectState.STATE_CONNECTED;
            case LwBleProfileService.STATE_CONNECTING:
                return ConnectState.STATE_RECONNECT;
            default:
                return ConnectState.STATE_NONE;
        }
    }

    public ConnectState getConnectState() {
        return mConnectState;
    }

    public String getMessage() {
        return mMessage;
    }
}
