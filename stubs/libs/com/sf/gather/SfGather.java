// Stands in for the SfGather data-gathering SDK (com.sf.gather, no public artifact): it uploads
// nowhere, as its server cannot be had.
package com.sf.gather;

import android.content.Context;

public class SfGather {
    private static final SfGather INSTANCE = new SfGather();

    public static SfGather sharedInstance() {
        return INSTANCE;
    }

    public SfGather init(Context context, String url, String masterName, String masterId) {
        return this;
    }

    public SfGather setReportAble(boolean reportAble) {
        return this;
    }

    public SfGather setUploadInterval(long millis) {
        return this;
    }

    public SfGather setMaxUploadIntervalUp(long millis) {
        return this;
    }

    public SfGather setUploadBatchSize(int size) {
        return this;
    }

    public SfGather setAutoTrack(boolean autoTrack) {
        return this;
    }

    public SfGather setListenActivity(boolean listenActivity) {
        return this;
    }

    public SfGather setMaxMemory(int megabytes) {
        return this;
    }

    public SfGather setSaveAble(boolean saveAble) {
        return this;
    }

    public SfGather enableReportCrash() {
        return this;
    }

    public SfGather setFlushInterval(long millis) {
        return this;
    }

    public SfGather setMaxFlushInterval(long millis) {
        return this;
    }

    public SfGather setCloseWaitTime(long millis) {
        return this;
    }

    public SfGather setMinFreeSize(long bytes) {
        return this;
    }

    public SfGather doSelfCount(boolean selfCount) {
        return this;
    }
}
