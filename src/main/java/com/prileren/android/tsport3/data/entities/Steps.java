package com.prileren.android.tsport3.data.entities;

/**
 * Entity mapped to table "STEPS" (greenDAO generator form).
 * One steps record: date is local midnight in ms; start_time 0 marks the day total, otherwise
 * it is the time of day in ms.
 */
public class Steps {

    private Long id;
    private long date;
    private long start_time;
    private long end_time;
    private int steps;
    private double distance;
    private double calorie;

    // KEEP FIELDS - not columns
    public String month;
    public String year;
    // KEEP FIELDS END

    public Steps() {
    }

    public Steps(Long id, long date, long start_time, long end_time, int steps, double distance, double calorie) {
        this.id = id;
        this.date = date;
        this.start_time = start_time;
        this.end_time = end_time;
        this.steps = steps;
        this.distance = distance;
        this.calorie = calorie;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }
}
