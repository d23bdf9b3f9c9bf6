/*
 * Holds one sample point of a sport session, tied to its summary through sport_id and taken at
 * start_time. Each point carries steps, distance, calories, speed, heart rate, drift rate,
 * position, altitude, pressure, temperature and pace. The constructor and setters store what they
 * get and the getters return it, with no checks or unit conversion.
 */
package com.prileren.android.tsport3.data.entities;

/**
 * Entity mapped to table "SPORT_DETAIL" (greenDAO generator form).
 * One point of a sport, linked by sport_id: start_time in seconds, distance cumulative in km.
 */
public class SportDetail {

    private Long id;
    /**
     * A primitive long, so a point built with the empty constructor refers to sport 0 until set.
     */
    private long sport_id;
    /**
     * Kept on each point; nothing here ties it to the type of the summary that sport_id names.
     */
    private int sport_type;
    /**
     * In seconds, so the points of one session can be put in time order by this value.
     */
    private long start_time;
    private int steps;
    /**
     * Because the value is cumulative, the distance between two points is the later value minus
     * the earlier, e.g. 1.25 − 1.20 = 0.05 km.
     */
    private double distance;
    private double calorie;
    private double speed;
    private int heartrate;
    private double driftRate;
    /**
     * Latitude and longitude are primitive doubles, so an unset position reads as 0.0 rather than
     * null.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    private double pressure;
    private double temperature;
    /**
     * Stored per point beside speed, not computed from it.
     */
    private double pace;

    public SportDetail() {
    }

    /**
     * Takes sixteen values in field order, eleven of them doubles. Swapped neighbours such as
     * latitude and longitude still compile, so check the order at each call.
     */
    public SportDetail(Long id, long sport_id, int sport_type, long start_time, int steps, double distance, double calorie, double speed, int heartrate, double driftRate, double latitude, double longitude, double altitude, double pressure, double temperature, double pace) {
        this.id = id;
        this.sport_id = sport_id;
        this.sport_type = sport_type;
        this.start_time = start_time;
        this.steps = steps;
        this.distance = distance;
        this.calorie = calorie;
        this.speed = speed;
        this.heartrate = heartrate;
        this.driftRate = driftRate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.pressure = pressure;
        this.temperature = temperature;
        this.pace = pace;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSport_id() {
        return sport_id;
    }

    public void setSport_id(long sport_id) {
        this.sport_id = sport_id;
    }

    public int getSport_type() {
        return sport_type;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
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

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }

    public double getDriftRate() {
        return driftRate;
    }

    public void setDriftRate(double driftRate) {
        this.driftRate = driftRate;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }
}
