/*
 * Carries a battery level as a public int, stored as given with no range check.
 */
package com.prileren.android.tsport3.presentation.event;

public class BatteryEvent {

    public int percent;

    public BatteryEvent(int percent) {
        this.percent = percent;
    }
}
