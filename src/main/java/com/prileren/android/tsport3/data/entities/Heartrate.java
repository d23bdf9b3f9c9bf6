package com.prileren.android.tsport3.data.entities;

/**
 * Entity mapped to table "HEARTRATE" (greenDAO generator form).
 * One heart-rate reading: date is local midnight in ms, start_time the time of day in ms.
 */
public class Heartrate {

    private Long id;
    private long date;
    private long start_time;
    private int value;

    public Heartrate() {
    }

    public Heartrate(Long id, long date, long start_time, int value) {
        this.id = id;
        this.date = date;
        this.start_time = start_time;
        this.value = value;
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

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
