package com.prileren.android.tsport3.presentation.model;

/**
 * Set when the watch asks for an AssistNow file: whether one is to be sent, online or offline data.
 */
public class UploadUbxFlag {
    public boolean isNeedUpload;
    public boolean isOnLine;
}
