package com.prileren.android.tsport3.presentation.model;

/**
 * A file of the watch's file list: its name and size in bytes.
 */
public class FitFileInfo {
    public String fileName;
    public long fileLength;
}
