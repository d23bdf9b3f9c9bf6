/*
 * Turns stored Sleep records into chart-ready view data. fromEntity builds one night as a
 * per-minute bar series with start and end clock strings. fromEntityTo7Days, fromEntityTo4Weeks
 * and fromEntityTo1Year build one stacked bar per day or month, holding deep, shallow and bad
 * seconds. Each builder drops records whose duration is outside 1..86400 seconds and uses a
 * record's date and start hour so that morning sleep counts toward the night before. Totals are
 * kept in seconds and formatted as HH:mm, with quality-1 time tallied apart from the total.
 * toEntity and toEntityList go the other way, from device records to Sleep entities.
 */
package com.prileren.android.tsport3.presentation.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;

import com.github.mikephil.charting.data.BarEntry;
import com.prileren.android.bluetooth.event.DeviceSleepInfo;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Each builder fills a different set of fields, so getters return null for fields that builder
 * never sets. For example, colors is only filled by fromEntity, and mMap is only created by the
 * period builders.
 */
public class SleepInfo {

    private String mStartTime;
    private String mEndTime;
    private String mTotalTime;
    /**
     * Set only by fromEntity, from the HTML produced by formateTimeByHour.
     */
    private Spanned mTotalTimeFormate;
    private String mDeepTime;
    private String mShallowTime;
    private String mBadTime;
    /**
     * Total night sleep in seconds, capped at 32400 (nine hours); set only by fromEntity.
     */
    private int mTotalDuration;
    /**
     * Parallel to mDataList in fromEntity, holding one colour per minute bar, chosen by quality.
     */
    public List<Integer> colors;

    /**
     * In fromEntity these are minute indexes; in the period builders they are display dates or
     * months, and they also serve to find the slot for a record's day.
     */
    private ArrayList<String> mXVals;


    private ArrayList<BarEntry> mDataList;
    /**
     * Maps an MM-dd-yyyy key to that night's seconds; it is filled only by putNights.
     */
    private HashMap<String, Integer> mMap;

    /**
     * A record matches only when its getDate() equals todayUTC or yesterdayUTC exactly. Start
     * comes from the first kept record and end from the last bar's record, so they bracket the
     * night only when sleeps arrives in start-time order.
     */
    public static SleepInfo fromEntity(Context context, long todayUTC, long yesterdayUTC, List<Sleep> sleeps) {
        SleepInfo info = new SleepInfo();

        info.mDataList = new ArrayList<>();
        info.mXVals = new ArrayList<>();
        info.colors = new ArrayList<>();
        int totalTime = 0;
        int badTime = 0;
        int shallowTime = 0;
        int deepTime = 0;

        // Running x position of the next minute bar, so the bars of consecutive records sit end to
        // end.
        int index = 0;
        // Indexed by quality - 1, so qualities 1, 2 and 3 take content0, content1 and content2;
        // quality must be in 1..3 here.
        int[] qualityColors = new int[]{ContextCompat.getColor(context,R.color.history_sleep_content0),ContextCompat.getColor(context,R.color.history_sleep_content1),ContextCompat.getColor(context,R.color.history_sleep_content2)};
        // Uses the default locale and time zone; for example, a start of 23:10 on 5 March gives
        // "05/03 23:10".
        SimpleDateFormat formate = new SimpleDateFormat("dd/MM HH:mm");
        for (int i = 0; i < sleeps.size(); i++) {
            Sleep summary =sleeps.get(i);


            LocalTime localTime =  LocalTime.fromDateFields(new Date(summary.getStart_time()));
            String start_time = formate.format(new Date(summary.getStart_time()));

            // LocalTime.toString gives "HH:mm:ss.SSS", so the text before the first colon is the
            // 24-hour hour; for example, "23:10:00.000" gives 23.
            int hour = Integer.valueOf(localTime.toString().split(":")[0]);
            // Durations are in seconds, so anything longer than a day, or zero or negative, is
            // ignored.
            if(summary.getDuration() > 86400 || summary.getDuration() <=0 )
                continue;
            // Night sleep: this morning's entries of today plus last evening's entries of yesterday
            if(!(summary.getDate() == todayUTC && hour < 12  || (summary.getDate() == yesterdayUTC && hour >= 12 )))
                continue;

            // Quality 1 goes only to badTime and stays out of totalTime. Quality 2 is shallow, and
            // every other value counts as deep.
            if (summary.getQuality() == 1) {
                badTime += summary.getDuration();
            } else if (summary.getQuality() == 2) {

                shallowTime += summary.getDuration();
                totalTime += summary.getDuration();
            } else {
                deepTime += summary.getDuration();
                totalTime += summary.getDuration();
            }
            if (info.mStartTime == null) {
                info.mStartTime = start_time;
            }

            // One bar per minute of sleep
            int max = summary.getDuration() / 60;
            // Integer division drops leftover seconds: a duration of 150 gives 2 bars, and the
            // extra 30 seconds appear in the totals but not as bars. Records shorter than 60
            // seconds give no bars at all.
            for (int k = index; k < index + max; k++) {
                // The bar height is the quality level, and each bar carries its Sleep record so
                // the end time can be read back below.
                info.mDataList.add(new BarEntry(summary.getQuality(), k,summary));
                info.mXVals.add(String.valueOf(k));
                info.colors.add(qualityColors[summary.getQuality() - 1]);
            }

            index += max;
        }
        // When no bar was made, mEndTime stays null.
        if(info.mDataList.size()>0) {
            Sleep summary = (Sleep) info.mDataList.get(info.mDataList.size() - 1).getData();
            // Duration seconds times 1000 give milliseconds; for example, a start of 23:00 with
            // 3600 seconds ends at 00:00.
            long time = summary.getStart_time()+summary.getDuration()*1000;
            info.mEndTime = formate.format(new Date(time));
        }

        // Hours and minutes are zero-padded; for example, 27000 seconds gives 27000/3600 = 7 and
        // 1800/60 = 30, so "07:30".
        info.mTotalTime = String.format("%02d", totalTime / 3600) + ":" + (String.format("%02d", totalTime % 3600 / 60));

        info.mTotalTimeFormate = Html.fromHtml(formateTimeByHour(context,totalTime));
        // Totals over nine hours are clamped; for example, 36000 becomes 32400.
        if(totalTime>32400){
            info.mTotalDuration = 32400;
        }else {
            info.mTotalDuration = totalTime;
        }
        info.mDeepTime = String.format("%02d", deepTime / 3600) + ":" + (String.format("%02d", deepTime % 3600 / 60));
        info.mShallowTime = String.format("%02d", shallowTime / 3600) + ":" + (String.format("%02d", shallowTime % 3600 / 60));
        info.mBadTime = String.format("%02d", badTime / 3600) + ":" + (String.format("%02d", badTime % 3600 / 60));

        return info;
    }

    /**
     * Builds HTML with each number followed by its unit string inside small tags. For example,
     * 5400 gives 1, then the Hour string, then 30, then the Min string. Minutes are not padded,
     * and a total of 0 shows "--" for both numbers.
     */
    public static String formateTimeByHour(Context context,int totalTime){

        return ""+(totalTime == 0 ? "--" : (totalTime / 3600)) +
                "<small>" + context.getString(R.string.Hour) + "</small>" + (totalTime == 0 ? "--" : (totalTime % 3600 / 60) )+ "<small>"+
                context.getString(R.string.Min) + "</small>";
    }
    /**
     * Builds seven day slots, oldest first, with x positions 0..6 and today at 6. Each stacked bar
     * holds {deep, shallow, bad} seconds.
     */
    public static SleepInfo fromEntityTo7Days(Context context, List<Sleep> sleeps) {
        SleepInfo info = new SleepInfo();

        info.mDataList = new ArrayList<>();
        info.mXVals = new ArrayList<>();
        info.mMap = new HashMap<>();

        // index counts down from 6 alongside i, so slot 0 is six days ago and slot 6 is today.
        int index = 6;
        for (int i = 6; i >= 0; i--) {
            LocalDate day = LocalDate.now().minusDays(index--);
            info.mXVals.add(DateTimeUtils.getDisplayDate(context, day));
            info.mDataList.add(new BarEntry(new float[]{0, 0, 0}, 6 - i));
        }

        int totalTime = 0;
        int shallowTime = 0;
        int deepTime = 0;
        int badTime = 0;

        for (int i = 0; i < sleeps.size(); i++) {
            Sleep summary =sleeps.get(i);
            if(summary.getDuration() > 86400 || summary.getDuration() <=0 )
                continue;

            // The record's day comes from its date in milliseconds, not from its start time.
            LocalDate day = LocalDate.fromDateFields(new Date(summary.getDate()));

            LocalTime localTime =  LocalTime.fromDateFields(new Date(summary.getStart_time()));
            int hour = Integer.valueOf(localTime.toString().split(":")[0]);

            String dayString = DateTimeUtils.getDisplayDate(context, day);
            // A record whose date label is not among the seven slots is skipped completely,
            // including from the totals.
            if (info.mXVals.contains(dayString)) {
                int dayIndex = info.mXVals.indexOf(dayString);
                if (hour < 12) {
                    // Morning sleep belongs to the previous night
                    if(--dayIndex<0) {
                        // A morning record on the oldest day belongs to a night before the window,
                        // so it is dropped and left out of the totals too.
                        continue;
                    }
                    // The array from getVals is added to in place, and the slot is then replaced
                    // by a new BarEntry at the same x.
                    float[] values = info.mDataList.get(dayIndex).getVals();
                    // Maps quality 3 to 0, 2 to 1 and 1 to 2; for example, a quality-2 record of
                    // 1800 seconds adds 1800 to values[1].
                    int index_ = 2- (summary.getQuality() - 1);
                    values[index_] += summary.getDuration();
                    info.mDataList.set(dayIndex, new BarEntry(values, dayIndex));
                } else {
                    // An evening record dated today gets no bar, but it still counts in the totals
                    // below.
                    if (dayIndex != info.mXVals.size() - 1) {

                        float[] values = info.mDataList.get(dayIndex).getVals();
                        int index_ = 2 - (summary.getQuality() - 1);
                        values[index_] += summary.getDuration();
                        info.mDataList.set(dayIndex, new BarEntry(values, dayIndex));
                    }
                }
                // Here only quality 3 counts as deep, so any quality outside 1..3 adds to no
                // total.
                if ( summary.getQuality() == 1) {
                    badTime += summary.getDuration();
                } else if ( summary.getQuality() == 2) {
                    shallowTime += summary.getDuration();
                    totalTime += summary.getDuration();
                } else if ( summary.getQuality() == 3) {
                    deepTime += summary.getDuration();
                    totalTime += summary.getDuration();
                }
            }


        }

        info.mTotalTime = String.format("%02d",  totalTime / 3600) + ":" + (String.format("%02d", ( totalTime % 3600 / 60)));
        info.mDeepTime = String.format("%02d", deepTime / 3600) + ":" + (String.format("%02d", deepTime % 3600 / 60));
        info.mShallowTime = String.format("%02d", shallowTime / 3600) + ":" + (String.format("%02d", shallowTime % 3600 / 60));
        info.mBadTime = String.format("%02d", badTime / 3600) + ":" + (String.format("%02d",  badTime % 3600 / 60));


        // Must run after the slots are filled, since it reads their sums.
        info.putNights();
        return info;
    }

    /**
     * Same steps as fromEntityTo7Days, but over 28 day slots with today at 27. Here any quality
     * other than 1 or 2 counts as deep in the totals.
     */
    public static SleepInfo fromEntityTo4Weeks(Context context, List<Sleep> sleeps) {
        SleepInfo info = new SleepInfo();

        info.mDataList = new ArrayList<>();
        info.mXVals = new ArrayList<>();
        info.mMap = new HashMap<>();

        int index = 27;
        for (int i = 27; i >= 0; i--) {
            LocalDate day = LocalDate.now().minusDays(index--);
            info.mXVals.add(DateTimeUtils.getDisplayDate(context, day));
            info.mDataList.add(new BarEntry(new float[]{0, 0, 0}, 27 - i));
        }

        int totalTime = 0;
        int shallowTime = 0;
        int deepTime = 0;
        int badTime = 0;

        for (int i = 0; i < sleeps.size(); i++) {
            Sleep summary =sleeps.get(i);
            if(summary.getDuration() > 86400 || summary.getDuration() <=0 )
                continue;

            LocalDate day = LocalDate.fromDateFields(new Date(summary.getDate()));

            LocalTime localTime =  LocalTime.fromDateFields(new Date(summary.getStart_time()));
            int hour = Integer.valueOf(localTime.toString().split(":")[0]);

            String dayString = DateTimeUtils.getDisplayDate(context, day);
            // A record whose date label is outside the 28 slots adds to neither the bars nor the
            // totals.
            if (info.mXVals.contains(dayString)) {
                int dayIndex = info.mXVals.indexOf(dayString);
                if (hour < 12) {
                    // Morning sleep belongs to the previous night
                    if(--dayIndex<0) {
                        // A morning record on the oldest of the 28 days is dropped, totals
                        // included.
                        continue;
                    }
                    float[] values = info.mDataList.get(dayIndex).getVals();
                    int index_ = 2- (summary.getQuality() - 1);
                    values[index_] += summary.getDuration();
                    info.mDataList.set(dayIndex, new BarEntry(values, dayIndex));
                } else {
                    // An evening record dated today gets no bar, but it is still counted in the
                    // totals.
                    if (dayIndex != info.mXVals.size() - 1) {

                        float[] values = info.mDataList.get(dayIndex).getVals();
                        int index_ = 2 - (summary.getQuality() - 1);
                        values[index_] += summary.getDuration();
                        info.mDataList.set(dayIndex, new BarEntry(values, dayIndex));
                    }
                }
                if ( summary.getQuality() == 1) {
                    badTime += summary.getDuration();
                } else if ( summary.getQuality() == 2) {
                    shallowTime += summary.getDuration();
                    totalTime += summary.getDuration();
                } else {
                    deepTime += summary.getDuration();
                    totalTime += summary.getDuration();
                }
            }


        }

        info.mTotalTime = String.format("%02d",  totalTime / 3600) + ":" + (String.format("%02d", ( totalTime % 3600 / 60)));
        info.mDeepTime = String.format("%02d", deepTime / 3600) + ":" + (String.format("%02d", deepTime % 3600 / 60));
        info.mShallowTime = String.format("%02d", shallowTime / 3600) + ":" + (String.format("%02d", shallowTime % 3600 / 60));
        info.mBadTime = String.format("%02d", badTime / 3600) + ":" + (String.format("%02d",  badTime % 3600 / 60));


        info.putNights();
        return info;
    }

    /**
     * Builds twelve month slots, oldest first, with the current month at 11. putNights is not
     * called, so getMapData returns an empty map.
     */
    public static SleepInfo fromEntityTo1Year(Context context, List<Sleep> sleeps) {
        SleepInfo info = new SleepInfo();

        info.mDataList = new ArrayList<>();
        info.mXVals = new ArrayList<>();
        info.mMap = new HashMap<>();

        int index = 11;
        for (int i = 11; i >= 0; i--) {
            LocalDate month = LocalDate.now().minusMonths(index--);
            info.mXVals.add(DateTimeUtils.getDisplayMonth(context, month));
            info.mDataList.add(new BarEntry(new float[]{0, 0, 0}, 11 - i));
        }

        int totalTime = 0;
        int shallowTime = 0;
        int deepTime = 0;
        int badTime = 0;

        for (int i = 0; i < sleeps.size(); i++) {
            Sleep summary =sleeps.get(i);
            if(summary.getDuration() > 86400 || summary.getDuration() <=0 )
                continue;

            LocalDate day = LocalDate.fromDateFields(new Date(summary.getDate()));

            LocalTime localTime =  LocalTime.fromDateFields(new Date(summary.getStart_time()));
            int hour = Integer.valueOf(localTime.toString().split(":")[0]);

            // Compared below with "01" to pick out records dated on the first day of a month.
            String date2 = DateTimeUtils.getDisplayDate2(context, summary.getDate());

            String dayString = DateTimeUtils.getDisplayMonth(context, day);
            if (info.mXVals.contains(dayString)) {
                int month = info.mXVals.indexOf(dayString);
                // Morning sleep on the first day of a month belongs to the previous month
                if (hour < 12&&"01".equals(date2)) {
                    if(--month<0) {
                        // A first-of-month morning record in the oldest month would belong before
                        // the window, so it is dropped, totals included.
                        continue;
                    }
                    float[] values = info.mDataList.get(month).getVals();
                    int index_ = 2- (summary.getQuality() - 1);
                    values[index_] += summary.getDuration();
                    info.mDataList.set(month, new BarEntry(values, month));
                } else {
                        // All other records, including evening records in the current month, go to
                        // the month of their own date.
                        float[] values = info.mDataList.get(month).getVals();
                        int index_ = 2 - (summary.getQuality() - 1);
                        values[index_] += summary.getDuration();
                        info.mDataList.set(month, new BarEntry(values, month));
                }
                if ( summary.getQuality() == 1) {
                    badTime += summary.getDuration();
                } else if ( summary.getQuality() == 2) {
                    shallowTime += summary.getDuration();
                    totalTime += summary.getDuration();
                } else {
                    deepTime += summary.getDuration();
                    totalTime += summary.getDuration();
                }
            }


        }

        // Monthly totals can pass 99 hours, and %02d then widens; for example, 360000 seconds
        // gives "100:00".
        info.mTotalTime = String.format("%02d",  totalTime / 3600) + ":" + (String.format("%02d", ( totalTime % 3600 / 60)));
        info.mDeepTime = String.format("%02d", deepTime / 3600) + ":" + (String.format("%02d", deepTime % 3600 / 60));
        info.mShallowTime = String.format("%02d", shallowTime / 3600) + ":" + (String.format("%02d", shallowTime % 3600 / 60));
        info.mBadTime = String.format("%02d", badTime / 3600) + ":" + (String.format("%02d",  badTime % 3600 / 60));


        return info;
    }


    /**
     * date becomes local midnight in millis, and start_time info.time on that date.
     */
    public static Sleep toEntity(DeviceSleepInfo info) {
        Sleep summary = new Sleep();

        // LocalDate.parse and LocalTime.parse take ISO text and throw IllegalArgumentException on
        // malformed input.
        LocalDate sleepDate = LocalDate.parse(info.date);
        // Midnight is taken in the default time zone, which is the value that fromEntity's
        // todayUTC and yesterdayUTC must equal.
        summary.setDate(sleepDate.toDate().getTime());

        summary.setStart_time(sleepDate.toDateTime(LocalTime.parse(info.time)).getMillis());
        // Duration and quality are copied without checks; the builders filter them later.
        summary.setDuration(info.duration);
        summary.setQuality(info.quality);

        return summary;
    }

    /**
     * Order is kept, and an empty input gives an empty list.
     */
    public static ArrayList<Sleep> toEntityList(ArrayList<DeviceSleepInfo> infoArrayList) {
        ArrayList<Sleep> entityList = new ArrayList<>();
        for (int i = 0; i < infoArrayList.size(); i++)
            entityList.add(toEntity(infoArrayList.get(i)));
        return entityList;
    }

    public String getStartTime() {
        return mStartTime;
    }
    public String getEndTime() {
        return mEndTime;
    }

    public String getTotalTime() {
        return mTotalTime;
    }

    public Spanned getFormateTotalTime(){
        return mTotalTimeFormate;
    }
    public String getDeepTime() {
        return mDeepTime;
    }

    public String getShallowTime() {
        return mShallowTime;
    }

    public String getBadTime() {
        return mBadTime;
    }

    /**
     * Returns the value capped at 32400 seconds.
     */
    public int getTotalDuration() {
        return mTotalDuration;
    }

    public ArrayList<BarEntry> getDataList() {
        return mDataList;
    }
    /**
     * The history list's rows: each daily bar that has sleep, by the date whose detail shows that
     * night (the bar's day, MM-dd-yyyy as DateTimeUtils.stringToLong reads it), in seconds.
     */
    private void putNights() {
        for (int i = 0; i < mDataList.size(); i++) {
            float[] vals = mDataList.get(i).getVals();
            // Sum of the three stacked parts, in seconds.
            int seconds = (int) (vals[0] + vals[1] + vals[2]);
            if (seconds > 0) {
                // The key date comes from the slot's position counted back from today; with 7
                // slots, slot 4 becomes today minus 2 days.
                mMap.put(LocalDate.now().minusDays(mDataList.size() - 1 - i).toString("MM-dd-yyyy"), seconds);
            }
        }
    }

    /**
     * null after fromEntity, and empty after fromEntityTo1Year.
     */
    public HashMap<String, Integer> getMapData(){
        return mMap;
    }

    public ArrayList<String> getXVals() {
        return mXVals;
    }


}
