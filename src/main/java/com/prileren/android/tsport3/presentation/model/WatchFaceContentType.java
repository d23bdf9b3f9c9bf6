package com.prileren.android.tsport3.presentation.model;

/**
 * Kind of a watch-face record; the ordinal is the record's first byte.
 */
public enum WatchFaceContentType {
    BACKGROUND, TIME_FONT, TIME_IMG, DATE_FONT, STEPS, HEART_RATE
}
