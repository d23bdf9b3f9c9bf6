/*
 * Turns stored Sport records into display strings. fromEntity builds list rows for records with
 * nonzero distance. fromSingleEntity builds one record's full detail, including steps, speed,
 * stride and heart rate. fromEntityToSportGroupInfo sums distance, time and calories into a
 * SportGroupInfo. Start and end times are treated as seconds and multiplied by 1000 before date
 * formatting, and pace is split into a m's" string.
 */
package com.prileren.android.tsport3.presentation.model;

import android.content.Context;

import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * List rows get mDate and month but no steps or heart rate; detail objects get startTime and the
 * stride fields but no mDate.
 */
public class SportInfo {
    private long mSportId;
    private String mDate;
    private String month;
    public String startTime;
    private SportType sportType;

    private String mTotalTime;
    private String mTotalDistance;
    private String mAvgPace;
    private String mSteps;
    private String mCalorie;

    private String mAvgSpeed;
    private String mStrideFreq;
    private String mStrideLen;
    private String mHeartRate;


    /**
     * Records with zero distance are skipped, so the result can be shorter than the input; order
     * is kept.
     */
    public static List<SportInfo> fromEntity(Context context, List<Sport> sportList) {

        ArrayList<SportInfo> infoList = new ArrayList<>();
        for (int i = 0; i < sportList.size(); i++) {
            Sport entity = sportList.get(i);
            if(entity.getDistance()!=0) {
                SportInfo info = new SportInfo();

                info.mSportId = entity.getId();
                info.mDate = DateTimeUtils.getDisplayDatetime(context, entity.getStart_time() * 1000L);
                info.month = DateTimeUtils.getDisplayMonth(entity.getStart_time() * 1000L);

                // Locale.ENGLISH keeps the decimal separator a dot; for example, 5.0 becomes
                // "5.00".
                info.mTotalDistance = String.format(Locale.ENGLISH, "%.2f", entity.getDistance());

                // A type outside 0..11 throws here and aborts the whole list.
                info.sportType = SportType.valueOf(entity.getType());

                info.mCalorie = String.valueOf(entity.getCalorie());

                // Both times are in seconds, so the difference is a duration in seconds.
                long spendTime = entity.getEnd_time() - entity.getStart_time();
                info.mTotalTime = DateTimeUtils.getDuration(spendTime);

                // Pace is stored as minutes.seconds
                int minutes = (int) ((entity.getAvg_pace() * 100.0) / 100);
                // 6.45 gives 645, so 6 and 45, shown as 6'45". Rounded, as 1.13 * 100 gives
                // 112.99999. Seconds are not zero-padded.
                int seconds = (int) Math.round((entity.getAvg_pace() * 100.0) % 100);
                info.mAvgPace = String.valueOf(minutes) + "'" + String.valueOf(seconds) + "\"";

                infoList.add(info);
            }
        }

        return infoList;
    }

    /**
     * month is left null. lastDistance comes only from the record at index 0, and stays 0 if that
     * record has zero distance.
     */
    public static SportGroupInfo fromEntityToSportGroupInfo(Context context, List<Sport> sportList) {

        SportGroupInfo sportGroupInfo=   new SportGroupInfo();
        for(int i=0;i<sportList.size();i++) {
            Sport sport  = sportList.get(i);
            if(sport.getDistance()!=0) {
                sportGroupInfo.totalDistance += sport.getDistance();
                long spendTime = sport.getEnd_time() - sport.getStart_time();
                // The compound assignment casts each long difference to the int field.
                sportGroupInfo.totalTimes += spendTime;
                sportGroupInfo.totalCalorie += sport.getCalorie();
                if(i == 0)
                    sportGroupInfo.lastDistance = sport.getDistance();
            }
        }

        return sportGroupInfo;
    }




    /**
     * Unlike fromEntity, no distance filter applies here.
     */
    public static SportInfo fromSingleEntity(Sport entity) {

        SportInfo info = new SportInfo();

        info.mSportId = entity.getId();

        info.mTotalDistance = String.format(Locale.ENGLISH, "%.2f", entity.getDistance());

        info.mSteps = String.valueOf(entity.getSteps());
        long spendTime = entity.getEnd_time() - entity.getStart_time();
        info.mTotalTime = DateTimeUtils.getDuration(spendTime);
        info.mCalorie = String.valueOf(entity.getCalorie());

        // Pace is stored as minutes.seconds
        int minutes = (int) ((entity.getAvg_pace() * 100.0) / 100);
        // For example, a pace of 5.3 gives 530, so 5 and 30, shown as 5'30".
        int seconds = (int) Math.round((entity.getAvg_pace() * 100.0) % 100);
        info.mAvgPace = String.valueOf(minutes) + "'" + String.valueOf(seconds) + "\"";


        // Uses the default time zone.
        DateTime time = new DateTime( entity.getStart_time()*1000L );
        info.startTime = time.toString("yyyy-MM-dd HH:mm:ss");

        // These values are plain String.valueOf output with no rounding.
        info.mAvgSpeed = String.valueOf(entity.getAvg_speed());
        info.mStrideFreq = String.valueOf(entity.getStride_frequency());
        info.mStrideLen = String.valueOf(entity.getStride_length());
        info.mHeartRate = String.valueOf(entity.getHeartrate());


        info.sportType = SportType.valueOf(entity.getType());
        return info;
    }


    public String getDate() {
        return mDate;
    }

    public String getTotalTime() {
        return mTotalTime;
    }

    public String getTotalDistance() {
        return mTotalDistance;
    }

    public String getAvgPace() {
        return mAvgPace;
    }



    public long getSportId() {
        return mSportId;
    }

    public String getSteps() {
        return mSteps;
    }

    public String getCalore() {
        return mCalorie;
    }

    public String getAvgSpeed() {
        return mAvgSpeed;
    }

    public String getStrideFreq() {
        return mStrideFreq;
    }

    public String getStrideLen() {
        return mStrideLen;
    }

    public String getHeartRate() {
        return mHeartRate;
    }


    public String getMonth() {
        return month;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public SportInfo setMonth(String month) {
        this.month = month;
        return this;
    }

    public SportType getSportType() {
        return sportType;
    }

    public SportInfo setSportType(SportType sportType) {
        this.sportType = sportType;
        return this;
    }

    /**
     * Stored type numbers map to constants by position, so reordering or inserting constants
     * changes which type an existing number means.
     */
    public enum SportType {
        // 日常
        NUMBER_ACTIVE_TYPE_DAILY,
        // 跑步
        NUMBER_ACTIVE_TYPE_RUNNING,
        // 登山
        NUMBER_ACTIVE_TYPE_HIKING,
        // 室内跑
        NUMBER_ACTIVE_TYPE_RUN_INDOOR,
        // 骑行
        NUMBER_ACTIVE_TYPE_CYCLING,
        // 跑步机
        NUMBER_ACTIVE_TYPE_RUN_TRAINER,
        // 间歇式跑步
        NUMBER_ACTIVE_TYPE_INTERVAL,
        // 游泳
        NUMBER_ACTIVE_TYPE_SWIMING,
        // 马拉松
        NUMBER_ACTIVE_TYPE_MARATHON,
        // 走路
        NUMBER_ACTIVE_TYPE_WALKING,
        // 跳绳 (S29)
        NUMBER_ACTIVE_TYPE_ROPE_SKIPPING,
        // 羽毛球 (S29)
        NUMBER_ACTIVE_TYPE_BADMINTON;

        /**
         * Throws IndexOutOfBoundsException for values outside 0..11.
         */
        public static SportType valueOf(int value) {
            if (value >= 0 && value < SportType.values().length) {
                return SportType.values()[value];
            } else {
                throw new IndexOutOfBoundsException("Invalid ordinal");
            }
        }
    }
}
