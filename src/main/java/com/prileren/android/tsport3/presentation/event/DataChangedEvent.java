/*
 * Event naming which kind of data changed, with an optional int payload; the kind is fixed at
 * construction and has no setter.
 */
package com.prileren.android.tsport3.presentation.event;

public class DataChangedEvent {

    public enum DataType {
        DATA_TYPE_USER, DATA_TYPE_DEVICE, DATA_TYPE_STEPS, DATA_TYPE_SLEEP, DATA_TYPE_HEARTRATE, DATA_TYPE_HEARTRATE_REALTIME,DATA_TYPE_HEARTRATE_TOGGLE, DATA_TYPE_REALTIME_VO2MAX, DATA_TYPE_SPORT, DATA_TYPE_SPORT_DETAIL
    }
    public int realData =0;
    private DataType mDataType;

    public DataChangedEvent(DataType dataType) {
        mDataType = dataType;
    }

    /**
     * Returns this so a value can be attached inline, as in new
     * DataChangedEvent(type).setRealData(72).
     */
    public DataChangedEvent setRealData(int realData) {
        this.realData = realData;
        return this;
    }

    public DataType getDataType() {
        return mDataType;
    }
}
