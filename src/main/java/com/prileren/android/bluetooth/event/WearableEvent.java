/*
 * Carries one sync step. The state is fixed at construction, while message and data are set
 * afterwards and may stay null.
 */
package com.prileren.android.bluetooth.event;

/**
 * Progress of a sync with the watch.
 */
public class WearableEvent {
    public enum SyncState {
        SYNC_COMMON_INFO, SYNC_TOTAL_STEPS, SYNC_DETAIL_STEPS, SYNC_SLEEP, SYNC_HEARTRATE, SYNC_SPORT, SYNC_END
    }

    private final SyncState mSyncState;
    private String mMessage;
    /**
     * Untyped payload whose kind depends on the state, for example a CommonInfo for
     * SYNC_COMMON_INFO, so receivers must cast it.
     */
    private Object mData;

    public WearableEvent(SyncState syncState) {
        mSyncState = syncState;
    }

    public SyncState getSyncState() {
        return mSyncState;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
