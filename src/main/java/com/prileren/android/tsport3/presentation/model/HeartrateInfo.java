/*
 * Converts heart-rate readings between device events, stored entities and chart data. toEntity and
 * toEntityList turn device date and time strings into epoch millis. fromEntity builds display
 * items with localized date and time strings and an integer average. fromEntityToOneDay turns such
 * items into chart entries and x labels. The 7-day, 30-day and 12-month builders group entities
 * into per-day or per-month max and min buckets. Each factory returns a new instance and fills
 * only the fields its view reads, leaving the rest null.
 */
package com.prileren.android.tsport3.presentation.model;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.prileren.android.bluetooth.event.DeviceHeartrateInfo;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Heartrate;
import com.prileren.android.tsport3.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.danlew.android.joda.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class HeartrateInfo
{
    /**
     * Chart points and their x labels, filled only by fromEntityToOneDay.
     */
    private ArrayList<Entry> mHeartList;
    private ArrayList<HeartrateItem> mItemList;
    private ArrayList<String> mXVals;
    /**
     * Set only by fromEntity; other factories leave it 0.
     */
    private int mAvgValue;

    /**
     * Filled by the three range builders, oldest bucket first, newest last.
     */
    public HeartRateChartInfo[] heartRateChartInfos;

    /**
     * Maps each entity to a display item in list order and totals the values for the average.
     */
    public static HeartrateInfo fromEntity(Context context,ArrayList<Heartrate> heartrateArrayList){
        HeartrateInfo heartrateInfo = new HeartrateInfo();

        heartrateInfo.mItemList = new ArrayList<>();
        int sum = 0;
        for(int i = 0, length = heartrateArrayList.size(); i < length; i++){
            Heartrate heartrate = heartrateArrayList.get(i);
            HeartrateItem item = new HeartrateItem();
            item.mValue = heartrate.getValue();
            sum += item.mValue;

            LocalDate localDate = LocalDate.fromDateFields(new Date(heartrate.getDate()));
            // Readings dated today get the localized "today" string instead of a formatted date.
            if(DateUtils.isToday(localDate)){
                item.mDate = context.getString(R.string.today);
            }else{
                item.mDate = DateUtils.formatDateTime(context, localDate, android.text.format.DateUtils.FORMAT_SHOW_DATE);
            }
            LocalTime localTime = LocalTime.fromDateFields(new Date(heartrate.getStart_time()));
            item.mTime = DateUtils.formatDateTime(context, localTime, android.text.format.DateUtils.FORMAT_SHOW_TIME);
            item.timeSecond=(int)heartrate.getStart_time()/1000;
            heartrateInfo.mItemList.add(item);
        }
        // The list must not be empty, or this divides by zero and throws ArithmeticException. The
        // average is truncated: 70, 71, 72 and 72 sum to 285, and 285 / 4 gives 71.
        heartrateInfo.mAvgValue = sum / heartrateArrayList.size();
        return heartrateInfo;
    }

    /**
     * Stores the date as millis at local midnight, which is the exact value the 7-day and 30-day
     * builders compare against.
     */
    public static Heartrate toEntity(DeviceHeartrateInfo deviceHeartrateInfo){
        Heartrate heartrate = new Heartrate();

        LocalDate date = LocalDate.parse(deviceHeartrateInfo.date);
        heartrate.setDate(date.toDate().getTime());
        DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm:ss");
        // A time-only pattern parses onto 1970-01-01 in the default zone, so start_time holds a
        // time-of-day offset rather than an absolute instant.
        heartrate.setStart_time(DateTime.parse(deviceHeartrateInfo.time, fmt).getMillis());
        heartrate.setValue(deviceHeartrateInfo.number);
        return heartrate;
    }

    public static ArrayList<Heartrate> toEntityList(ArrayList<DeviceHeartrateInfo> deviceHeartrateInfoArrayList){
        ArrayList<Heartrate> heartrateArrayList = new ArrayList<>();
        for(int i = 0, length = deviceHeartrateInfoArrayList.size(); i < length; i++){
            heartrateArrayList.add(HeartrateInfo.toEntity(deviceHeartrateInfoArrayList.get(i)));
        }
        return heartrateArrayList;
    }

    public int getAvgValue(){
        return mAvgValue;
    }

    /**
     * Returns the value of the last item in the caller's list order, or 0 when there are no items.
     */
    public int getLastValue(){
        if(mItemList == null || mItemList.size() == 0){
            return 0;
        }else{
            return mItemList.get(mItemList.size()-1).mValue;
        }
    }

    public List<HeartrateItem> getItemList()
    {
        return this.mItemList;
    }

    public ArrayList<Entry> getHeartList()
    {
        return this.mHeartList;
    }

    public ArrayList<String> getXVals()
    {
        return this.mXVals;
    }

    /**
     * The cast throws ClassCastException unless an ArrayList is passed, and the list itself is
     * kept, not copied. Each point uses its list position as the x index, and its label is the
     * date and time joined by a space.
     */
    public static HeartrateInfo fromEntityToOneDay(List<HeartrateItem> heartrateItemList){
        HeartrateInfo heartrateInfo = new HeartrateInfo();
        heartrateInfo.mItemList = (ArrayList<HeartrateItem>)heartrateItemList;
        heartrateInfo.mHeartList = new ArrayList<>();
        heartrateInfo.mXVals = new ArrayList<>();

        HeartrateItem heartrateItem = null;
        for(int i = 0, length = heartrateItemList.size(); i < length ; i++){
            heartrateItem = heartrateItemList.get(i);
            heartrateInfo.mXVals.add(heartrateItem.mDate+" "+heartrateItem.mTime);
            heartrateInfo.mHeartList.add(new Entry(heartrateItem.mValue, i));
        }

        return heartrateInfo;
    }

    /**
     * Builds seven daily buckets, with slot 0 six days ago and slot 6 today. A reading counts only
     * if its stored date equals local midnight exactly. A min of 0 means unset, and zero readings
     * never lower it. For example, readings 0, 80 and 65 on one day give max 80 and min 65. Days
     * with no readings stay at 0/0.
     */
    public static HeartrateInfo fromEntityTo7Days(Context context, List<Heartrate> heartrateItemList)
    {
        HeartrateInfo heartrateInfo = new HeartrateInfo();

        HeartRateChartInfo[] heartRateChartInfos = new HeartRateChartInfo[7];

        Timber.i("fromEntityTo7Days=" + heartrateItemList.size());
        LocalDate dt;
        int max;
        int min;
        // i counts down, so slot length-1-i counts up: i=6 fills slot 0 and i=0 fills slot 6.
        for (int i = heartRateChartInfos.length - 1; i >= 0; --i)
        {
            dt = LocalDate.now().minusDays(i);
            long ms = dt.toDate().getTime();
            String dateStr = DateTimeUtils.getDisplayDate(context, dt);

            heartRateChartInfos[heartRateChartInfos.length - 1 - i] = new HeartRateChartInfo();
            heartRateChartInfos[heartRateChartInfos.length - 1 - i].label = dateStr;

            max = 0;
            min = 0;
            for (int j = 0; j < heartrateItemList.size(); ++j)
            {
                Heartrate heartrate = heartrateItemList.get(j);
                if (ms == heartrate.getDate())
                {
                    if (min == 0)
                        min = heartrate.getValue();

                    if (max < heartrate.getValue())
                        max = heartrate.getValue();

                    if (min > heartrate.getValue()&&heartrate.getValue()!=0)
                        min = heartrate.getValue();
                }
            }

            heartRateChartInfos[heartRateChartInfos.length - 1 - i].max = max;
            heartRateChartInfos[heartRateChartInfos.length - 1 - i].min = min;
        }

        // Copies only the array; the bucket objects are shared.
        heartrateInfo.heartRateChartInfos = heartRateChartInfos.clone();

        return heartrateInfo;
    }

    /**
     * Builds thirty daily buckets, not twenty-eight, with slot 0 twenty-nine days ago. Matching
     * and the min/max rules are the same as in fromEntityTo7Days.
     */
    public static HeartrateInfo fromEntityTo4Weeks(Context context, List<Heartrate> heartrateItemList)
    {
        Timber.i("fromEntityTo4Weeks=" + heartrateItemList.size());
        HeartrateInfo heartrateInfo = new HeartrateInfo();

        HeartRateChartInfo[] heartRateChartInfos = new HeartRateChartInfo[30];
        LocalDate dt;
        int max;
        int min;
        for (int i = heartRateChartInfos.length - 1; i >= 0; --i)
        {
            dt = LocalDate.now().minusDays(i);
            long ms = dt.toDate().getTime();
            String dateStr = DateTimeUtils.getDisplayDate(context, dt);

            heartRateChartInfos[heartRateChartInfos.length - 1 - i] = new HeartRateChartInfo();
            heartRateChartInfos[heartRateChartInfos.length - 1 - i].label = dateStr;

            max = 0;
            min = 0;
            for (int j = 0; j < heartrateItemList.size(); ++j)
            {
                Heartrate heartrate = heartrateItemList.get(j);
                if (heartrate.getDate() == ms)
                {
                    if (min == 0)
                        min = heartrate.getValue();

                    if (max < heartrate.getValue())
                        max = heartrate.getValue();

                    if (min > heartrate.getValue()&&heartrate.getValue()!=0)
                        min = heartrate.getValue();
                }
            }

            heartRateChartInfos[heartRateChartInfos.length - 1 - i].max = max;
            heartRateChartInfos[heartRateChartInfos.length - 1 - i].min = min;
        }

        heartrateInfo.heartRateChartInfos = heartRateChartInfos.clone();
        return heartrateInfo;
    }

    /**
     * Builds twelve monthly buckets, with slot 0 eleven months ago and slot 11 the current month,
     * using the same min/max rules as the daily builders.
     */
    public static HeartrateInfo fromEntityYear(Context context, List<Heartrate> heartrateItemList){
        Timber.i("fromEntityYear="+heartrateItemList.size());
        HeartrateInfo heartrateInfo = new HeartrateInfo();

        HeartRateChartInfo[] heartRateChartInfos = new HeartRateChartInfo[12];

        LocalDate dt;
        int max;
        int min;
        for (int i = heartRateChartInfos.length - 1; i >= 0; --i){
            dt =LocalDate.now().minusMonths(i);
            int year=dt.getYear();
            int month=dt.getMonthOfYear();
            String dateStr = DateTimeUtils.getDisplayMonth(context, dt);

            heartRateChartInfos[heartRateChartInfos.length - 1 - i] = new HeartRateChartInfo();
            heartRateChartInfos[heartRateChartInfos.length - 1 - i].label = dateStr;

            max = 0;
            min = 0;
            for (int j = 0; j < heartrateItemList.size(); ++j){
                Heartrate heartrate = heartrateItemList.get(j);
                // Matches on year and month rather than exact millis, so a reading at any time
                // within the month counts.
                LocalDate localDate = LocalDate.fromDateFields(new Date(heartrate.getDate()));
                /**相等说明是同一年月*/
                if(year==localDate.getYear()
                        &&
                month==localDate.getMonthOfYear()){
                if (min == 0)
                    min = heartrate.getValue();
                if (max < heartrate.getValue())
                    max = heartrate.getValue();
                if (min > heartrate.getValue()&&heartrate.getValue()!=0)
                    min = heartrate.getValue();
                }
            }
            heartRateChartInfos[heartRateChartInfos.length - 1 - i].max = max;
            heartRateChartInfos[heartRateChartInfos.length - 1 - i].min = min;
        }
        heartrateInfo.heartRateChartInfos = heartRateChartInfos.clone();
        return heartrateInfo;
    }

    /**
     * One reading prepared for display: localized date and time strings, start time in seconds and
     * the value.
     */
    public static class HeartrateItem
    {
        public String mDate;
        public String mTime;
        public int timeSecond=0;
        public int mValue;
    }
}
