/*
 * Holds a month and year label with summed steps, distance and calories; the three-argument
 * constructor fills only month, steps and calorie, leaving year and distance unset.
 */
package com.prileren.android.tsport3.presentation.model;

public class StepGroupInfo {
    public String month;
    public String year;
    public double totalSteps;
    public double totalDistance;
    public double totalCalorie;

    public StepGroupInfo() {
    }

    public StepGroupInfo(String month, int totalSteps, double totalCalorie) {
        this.month = month;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
    }
}
