package com.prileren.android.bluetooth.event;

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

    static ConnectState toConnectState(int state) {
        switch (state) {
            case -1:
                return ConnectState.STATE_CONNECT_LOST;
            case 0:
                return ConnectState.STATE_DISCONNECTED;
            case 1:
                return ConnectState.STATE_CONNECTED;
            case 2:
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
