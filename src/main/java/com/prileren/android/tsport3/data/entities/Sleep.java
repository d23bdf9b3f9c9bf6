package com.prileren.android.tsport3.data.entities;

/**
 * Entity mapped to table "SLEEP" (greenDAO generator form).
 * One sleep segment: date is local midnight in ms, start_time in ms, duration in seconds,
 * quality 1 bad, 2 shallow, 3 deep.
 */
public class Sleep {

    private Long id;
    private long date;
    private long start_time;
    private int duration;
    private int quality;

    public Sleep() {
    }

    public Sleep(Long id, long date, long start_time, int duration, int quality) {
        this.id = id;
        this.date = date;
        this.start_time = start_time;
        this.duration = duration;
        this.quality = quality;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
