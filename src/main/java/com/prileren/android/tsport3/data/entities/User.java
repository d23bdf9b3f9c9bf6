/*
 * Holds the user profile as one database row: name, avatar reference, gender code, height, weight,
 * a goal figure and a maximum heart rate, plus a key. Values pass through the constructor and
 * setters unchanged, with no range checks.
 */
package com.prileren.android.tsport3.data.entities;

/**
 * Entity mapped to table "USER" (greenDAO generator form).
 * The user profile.
 */
public class User {

    /**
     * Boxed so it can be null until the row has a key.
     */
    private Long id;
    private String username;
    private String avatar;
    /**
     * An int code that this class stores without interpreting.
     */
    private int gender;
    private int height;
    private int weight;
    /**
     * Primitive ints, so a profile made with the empty constructor reads 0 for height, weight,
     * goal and maximum heart rate until they are set.
     */
    private int goal;
    private int maxHeartrate;

    public User() {
    }

    /**
     * Sets all eight fields in column order.
     */
    public User(Long id, String username, String avatar, int gender, int height, int weight, int goal, int maxHeartrate) {
        this.id = id;
        this.username = username;
        this.avatar = avatar;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.goal = goal;
        this.maxHeartrate = maxHeartrate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getMaxHeartrate() {
        return maxHeartrate;
    }

    public void setMaxHeartrate(int maxHeartrate) {
        this.maxHeartrate = maxHeartrate;
    }
}
