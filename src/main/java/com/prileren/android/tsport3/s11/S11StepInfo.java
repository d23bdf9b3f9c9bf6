package com.prileren.android.tsport3.s11;

/**
 * The JSON of a STEPINFO reply, e.g.
 * {"step":"2498","calorie":"88.9","distance":"1.897","cdate":"2017-10-13 15:12:19"}: calorie in
 * kcal, distance in km.
 */
public class S11StepInfo {
    private String step;
    private String calorie;
    private String distance;
    private String cdate;

    public String getStep() {
        return step;
    }

    public String getCalorie() {
        return calorie;
    }

    public String getDistance() {
        return distance;
    }
}
