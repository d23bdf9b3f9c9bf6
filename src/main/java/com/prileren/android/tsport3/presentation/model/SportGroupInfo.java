/*
 * Holds summed sport figures for a group of records, filled by
 * SportInfo.fromEntityToSportGroupInfo; the two-argument constructor sets only month and distance.
 */
package com.prileren.android.tsport3.presentation.model;

/**
 * Description：运动按月分组的汇总信息
 */
public class SportGroupInfo {

    public String month;
    public int finishTimes = 0;
    public int totalTimes;
    //km ：公里为单位
    public double totalDistance;
    //km：公里为单位
    public double lastDistance;
    //kcal ：卡路里为单位
    public double totalCalorie;


    public SportGroupInfo(){}

    public SportGroupInfo(String month, int totalDistance){
        this.month = month;
        this.totalDistance = totalDistance;
    }


}
