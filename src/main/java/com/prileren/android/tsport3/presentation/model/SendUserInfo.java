/*
 * Carries the user profile fields sent to a device and serializes them to JSON.
 */
package com.prileren.android.tsport3.presentation.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class SendUserInfo implements Serializable{
    public String name = "";
    public int male;
    public String birth;
    public int weight;
    public int height;
    public int hand = 0;

    public SendUserInfo(){}
    public SendUserInfo(String name, int male, String birth, int weight, int height, int hand){
        this.name = name;
        this.male = male;
        this.birth = birth;
        this.weight = weight;
        this.height = height;
        this.hand = hand;
    }

    /**
     * Serializes the public fields with fastjson and logs the string before returning it; name
     * defaults to empty and hand to 0.
     */
    public String toJson(){
        String senduserStr = JSON.toJSONString(this);
        Log.i("senduserStr", "senduserStr:" + senduserStr);
        return senduserStr;
    }
}
