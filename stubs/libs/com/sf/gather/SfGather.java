// Stands in for the SfGather data-gathering SDK (com.sf.gather, no public artifact): it keeps its
// settings, but uploads nowhere, as its server cannot be had.
package com.sf.gather;

import android.content.Context;

public class SfGather {
    private static final SfGather INSTANCE = new SfGather();

    private Context mContext;
    private String mUrl, mMasterName, mMasterId;
    private boolean mReportAble, mAutoTrack, mListenActivity, mSaveAble, mReportCrash, mSelfCount;
    private long mUploadInterval, mMaxUploadIntervalUp, mFlushInterval, mMaxFlushInterval, mCloseWaitTime, mMinFreeSize;
    private int mUploadBatchSize, mMaxMemory;

    public static SfGather sharedInstance() {
        return INSTANCE;
    }

    public SfGather init(Context context, String url, String masterName, String masterId) {
        mContext = context.getApplicationContext();
        mUrl = url;
        mMasterName = masterName;
        mMasterId = masterId;
        return this;
    }

    public SfGather setReportAble(boolean reportAble) {
        mReportAble = reportAble;
        return this;
    }

    public SfGather setUploadInterval(long millis) {
        mUploadInterval = millis;
        return this;
    }

    public SfGather setMaxUploadIntervalUp(long millis) {
        mMaxUploadIntervalUp = millis;
        return this;
    }

    public SfGather setUploadBatchSize(int size) {
        mUploadBatchSize = size;
        return this;
    }

    public SfGather setAutoTrack(boolean autoTrack) {
        mAutoTrack = autoTrack;
        return this;
    }

    public SfGather setListenActivity(boolean listenActivity) {
        mListenActivity = listenActivity;
        return this;
    }

    public SfGather setMaxMemory(int megabytes) {
        mMaxMemory = megabytes;
        return this;
    }

    public SfGather setSaveAble(boolean saveAble) {
        mSaveAble = saveAble;
        return this;
    }

    public SfGather enableReportCrash() {
        mReportCrash = true;
        return this;
    }

    public SfGather setFlushInterval(long millis) {
        mFlushInterval = millis;
        return this;
    }

    public SfGather setMaxFlushInterval(long millis) {
        mMaxFlushInterval = millis;
        return this;
    }

    public SfGather setCloseWaitTime(long millis) {
        mCloseWaitTime = millis;
        return this;
    }

    public SfGather setMinFreeSize(long bytes) {
        mMinFreeSize = bytes;
        return this;
    }

    public SfGather doSelfCount(boolean selfCount) {
        mSelfCount = selfCount;
        return this;
    }
}
