/*
 * Holds the summary of one sport session: a type code, start and end, steps, distance, calories,
 * average pace and speed, stride figures and a heart-rate value. The constructor and setters store
 * each value as given, and the getters return it. No field is computed from another, so the code
 * that fills the row must keep them consistent.
 */
package com.prileren.android.tsport3.data.entities;

/**
 * Entity mapped to table "SPORT" (greenDAO generator form).
 * Sport summary; times in seconds, distance in km.
 */
public class Sport {

    /**
     * Boxed so it can be null until the row has a key.
     */
    private Long id;
    /**
     * An int code that this class stores but does not interpret.
     */
    private int type;
    private long start_time;
    /**
     * Session length is end_time minus start_time, e.g. 4600 − 1000 = 3600 seconds; nothing here
     * checks that end_time is not earlier.
     */
    private long end_time;
    private int steps;
    private double distance;
    private double calorie;
    /**
     * Stored beside avg_speed rather than derived from it, so the two can disagree if they are set
     * separately.
     */
    private double avg_pace;
    private double avg_speed;
    private int stride_frequency;
    private int stride_length;
    private int heartrate;

    public Sport() {
    }

    /**
     * Takes all twelve values in field order. Several neighbours share a type, so swapped
     * arguments such as distance and calorie still compile; check the order at each call.
     */
    public Sport(Long id, int type, long start_time, long end_time, int steps, double distance, double calorie, double avg_pace, double avg_speed, int stride_frequency, int stride_length, int heartrate) {
        this.id = id;
        this.type = type;
        this.start_time = start_time;
        this.end_time = end_time;
        this.steps = steps;
        this.distance = distance;
        this.calorie = calorie;
        this.avg_pace = avg_pace;
        this.avg_speed = avg_speed;
        this.stride_frequency = stride_frequency;
        this.stride_length = stride_length;
        this.heartrate = heartrate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public double getAvg_pace() {
        return avg_pace;
    }

    public void setAvg_pace(double avg_pace) {
        this.avg_pace = avg_pace;
    }

    public double getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(double avg_speed) {
        this.avg_speed = avg_speed;
    }

    public int getStride_frequency() {
        return stride_frequency;
    }

    public void setStride_frequency(int stride_frequency) {
        this.stride_frequency = stride_frequency;
    }

    public int getStride_length() {
        return stride_length;
    }

    public void setStride_length(int stride_length) {
        this.stride_length = stride_length;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }
}
