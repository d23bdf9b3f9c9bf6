package com.prileren.android.tsport3.presentation.model;

/**
 * One bar of the heart-rate history chart: the day or month label and its max and min readings
 * (0 when it has none).
 */
public class HeartRateChartInfo {

    public String label;
    public int max;
    public int min;

    @Override
    public String toString() {
        return label + ":" + min + "-" + max;
    }
}
