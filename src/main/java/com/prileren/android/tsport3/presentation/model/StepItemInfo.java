/*
 * Builds a display row for one Steps record. The constructor formats the record's date through
 * DateTimeUtils and turns distance and calorie into text, and the chained setters each return this
 * so callers can overwrite any field afterwards.
 */
package com.prileren.android.tsport3.presentation.model;

import android.content.Context;

import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.utils.DateTimeUtils;

public class StepItemInfo {
    private String date;
    private int totalSteps;
    private String totalDistance;
    private String totalCalorie;

    public StepItemInfo(Context context, Steps steps) {
        date = DateTimeUtils.getDisplayDate(context, steps.getDate());
        totalSteps = steps.getSteps();
        // Distance and calorie keep whatever String.valueOf gives, with no unit appended and no
        // rounding done here.
        totalDistance = String.valueOf(steps.getDistance());
        totalCalorie = String.valueOf(steps.getCalorie());
    }

    public String getDate() {
        return date;
    }

    public StepItemInfo setDate(String date) {
        this.date = date;
        return this;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public StepItemInfo setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
        return this;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public StepItemInfo setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
        return this;
    }

    public String getTotalCalorie() {
        return totalCalorie;
    }

    public StepItemInfo setTotalCalorie(String totalCalorie) {
        this.totalCalorie = totalCalorie;
        return this;
    }
}
