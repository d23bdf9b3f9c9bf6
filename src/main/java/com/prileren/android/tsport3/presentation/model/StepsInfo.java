/*
 * Turns stored Steps records into bar-chart data and totals, and turns device step messages into
 * Steps records. fromEntity builds 24 hourly bars for one day from running readings. The 7-day,
 * 4-week and 1-year builders first lay out zeroed bars under date or month labels, then fill them
 * by matching each record's label. Each builder fills a fresh instance that the getters read from.
 * mDate is set only by fromEntity, and mXVals and mStepsList only by the other three. toEntity and
 * toEntityList go the other way, and a zero start time in their output marks a day-total record.
 */
package com.prileren.android.tsport3.presentation.model;

import android.content.Context;

import com.github.mikephil.charting.data.BarEntry;
import com.prileren.android.bluetooth.event.DeviceStepsInfo;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.utils.DateTimeUtils;
import com.prileren.android.tsport3.utils.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.danlew.android.joda.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

public class StepsInfo {
    private String mDate;
    private String mTotalDistance;
    private String mTotalCalorie;
    private int mTotalSteps;

    /**
     * mStepsList is the caller's list itself, not a copy; mDataList holds one BarEntry per bar and
     * mXVals the matching labels, index for index.
     */
    private ArrayList<Steps> mStepsList;
    private ArrayList<BarEntry> mDataList;
    private ArrayList<String> mXVals;

    /**
     * Hourly step counts are read as running totals. Each hour's bar is the last reading in that
     * hour minus the last reading already charted (lastRecordSteps), and a non-positive difference
     * leaves the bar at zero. Example: readings of 100 and 250 at hour 8, then 400 at hour 9, give
     * bar 8 = 250 and bar 9 = 400 - 250 = 150. Hours are found by comparing each record with the
     * one before it, so the list is read in its given order, and localDate comes from the last
     * record.
     */
    public static StepsInfo fromEntity(Context context, List<Steps> stepsList) {
        StepsInfo stepsInfo = new StepsInfo();
        stepsInfo.mDataList = new ArrayList<>();
        // Twenty-four zero bars, one per hour of the day, so set(hour, ...) can overwrite any hour
        // directly.
        for (int i = 0; i < 24; i++) {
            stepsInfo.mDataList.add(i, new BarEntry(0, i));
        }
        int hour = 0;
        int steps = 0;
        int preHour = 0;
        Steps preSteps = null;
        Steps totalSteps = null;
        int temp = 0;
        Steps lastRecordSteps = null;
        LocalDate localDate = null;
        for (int i = 0; i < stepsList.size(); i++) {
            Steps info = stepsList.get(i);
            localDate = LocalDate.fromDateFields(new Date(info.getDate()));
            // A record without start time holds the day's total
            if (info.getStart_time() == 0) {
                totalSteps = info;
                continue;
            }
            // LocalTime.toString gives HH:mm:ss.SSS, so the text before the first colon is the
            // hour, 0 to 23.
            hour = Integer.valueOf(LocalTime.fromDateFields(new Date(info.getStart_time())).toString().split(":")[0]);
            steps = info.getSteps();
            if (preSteps != null) {
                // A change of hour closes preHour: the first closed hour takes its reading as it
                // is, and later ones take the difference from lastRecordSteps.
                if (hour != preHour) {
                    if (lastRecordSteps == null) {
                        stepsInfo.mDataList.set(preHour, new BarEntry(Math.abs(preSteps.getSteps()), preHour));
                        lastRecordSteps = preSteps;
                    } else {
                        temp = preSteps.getSteps() - lastRecordSteps.getSteps();
                        // When the reading did not grow, the bar stays zero and lastRecordSteps
                        // keeps the older baseline.
                        if (temp > 0) {
                            stepsInfo.mDataList.set(preHour, new BarEntry(Math.abs(temp), preHour));
                            lastRecordSteps = preSteps;
                        }
                    }
                } else {
                    // The final record has no later change of hour to close its hour, so its bar
                    // is written here, with negatives clipped to zero.
                    if (i == stepsList.size() - 1) {
                        temp = lastRecordSteps == null ? steps : (steps - lastRecordSteps.getSteps());
                        BarEntry entry = new BarEntry(lastRecordSteps == null ? steps : (temp > 0 ? temp : 0), hour);
                        stepsInfo.mDataList.set(hour, entry);
                    }
                }
                preSteps = info;
                preHour = hour;
            } else {
                preSteps = info;
                preHour = hour;
                // A list of one record charts that record's reading directly.
                if (stepsList.size() == 1) {
                    stepsInfo.mDataList.set(preHour, new BarEntry(Math.abs(steps), preHour));
                }
            }
        }
        // The last record's hour gets its bar here when no record of its hour came before it.
        if (preSteps != null && stepsInfo.mDataList.get(preHour).getVal() == 0) {
            // The new reading minus the baseline: 400 after a charted 250 gives 150, and with no
            // earlier closed hour the whole reading is used.
            temp = preSteps.getSteps() - (lastRecordSteps == null ? 0 : lastRecordSteps.getSteps());
            stepsInfo.mDataList.set(preHour, new BarEntry(temp > 0 ? temp : 0, preHour));
        }
        if (DateUtils.isToday(localDate)) {
            stepsInfo.mDate = context.getString(R.string.today);
        } else {
            stepsInfo.mDate = DateUtils.formatDateTime(context, localDate, android.text.format.DateUtils.FORMAT_SHOW_DATE) + context.getString(R.string.day_unit);
            // mTotalSteps is still 0 at this point, so for a past day the last hourly record
            // replaces the day-total record whenever its reading is non-zero.
            if (preSteps != null && preSteps.getSteps() != stepsInfo.mTotalSteps) {
                totalSteps = preSteps;
            }
        }
        if (totalSteps != null) {
            stepsInfo.mTotalSteps = totalSteps.getSteps();
            // These values carry no units, unlike the range builders, which append distance_unit
            // and calorie_unit. With no total record, distance and calorie stay null and steps
            // stay 0.
            stepsInfo.mTotalDistance = String.valueOf(MathUtils.div(totalSteps.getDistance(), 1000, 2));
            stepsInfo.mTotalCalorie = String.valueOf(totalSteps.getCalorie());
        }
        return stepsInfo;
    }

    /**
     * Makes seven labels, from 6 days before endDate through endDate, and bar i matches label i.
     * Records are placed by comparing display strings, so a record outside the window is left out
     * of both the bars and the totals. A second record with the same label replaces the bar but
     * still adds to the totals.
     */
    public static StepsInfo fromEntityTo7Days(Context context, List<Steps> stepsList, LocalDate endDate) {
        StepsInfo stepsInfo = new StepsInfo();
        // The cast requires an ArrayList or null.
        stepsInfo.mStepsList = (ArrayList<Steps>) stepsList;
        stepsInfo.mDataList = new ArrayList<>();
        stepsInfo.mXVals = new ArrayList<>();
        LocalDate date = null;
        String value = null;
        for (int i = 6; i >= 0; i--) {
            date = endDate.minusDays(i);
            value = DateTimeUtils.getDisplayDate(context, date);
            stepsInfo.mXVals.add(value);
            stepsInfo.mDataList.add(new BarEntry(0, 6 - i));
        }

        Steps info = null;
        int totalSteps = 0;
        double totalDistance = 0;
        double totalCalorie = 0;
        if (stepsList != null) {
            for (int i = 0; i < stepsList.size(); i++) {
                info = stepsList.get(i);
                date = LocalDate.fromDateFields(new Date(info.getDate()));
                value = DateTimeUtils.getDisplayDate(context, date);
                if (stepsInfo.mXVals.contains(value)) {
                    int index = stepsInfo.mXVals.indexOf(value);
                    stepsInfo.mDataList.set(index, new BarEntry(info.getSteps(), index));
                    totalSteps += info.getSteps();
                    totalDistance += info.getDistance();
                    totalCalorie += info.getCalorie();
                }
            }
        }
        stepsInfo.mTotalSteps = totalSteps;
        stepsInfo.mTotalDistance = String.valueOf(MathUtils.div(totalDistance, 1000, 2)) + context.getString(R.string.distance_unit);
        stepsInfo.mTotalCalorie = String.valueOf(totalCalorie) + context.getString(R.string.calorie_unit);
        return stepsInfo;
    }

    /**
     * Works like the 7-day view, over every day from one month before endDate through endDate.
     * interval is the day count between the local-midnight millis of those two dates: if the month
     * before has 30 days, interval is 30 and bars 0 to 30 are made.
     */
    public static StepsInfo fromEntityTo4Weeks(Context context, List<Steps> stepsList, LocalDate endDate) {
        StepsInfo stepsInfo = new StepsInfo();
        stepsInfo.mStepsList = (ArrayList<Steps>) stepsList;
        stepsInfo.mDataList = new ArrayList<>();
        stepsInfo.mXVals = new ArrayList<>();
        LocalDate date = null;
        String value = null;
        Steps info = null;
        long start = endDate.minusMonths(1).toDate().getTime();
        long end = endDate.toDate().getTime();
        int interval = (int) ((end - start) / (1000 * 3600 * 24l));

        for (int i = interval; i >= 0; i--) {
            date = endDate.minusDays(i);
            value = DateTimeUtils.getDisplayDate(context, date);
            stepsInfo.mXVals.add(value);
            stepsInfo.mDataList.add(new BarEntry(0, interval - i));
        }
        int totalSteps = 0;
        double totalDistance = 0f;
        double totalCalorie = 0f;
        if (stepsList != null) {
            for (int i = 0; i < stepsList.size(); i++) {
                info = stepsList.get(i);
                date = LocalDate.fromDateFields(new Date(info.getDate()));
                value = DateTimeUtils.getDisplayDate(context, date);
                if (stepsInfo.mXVals.contains(value)) {
                    int index = stepsInfo.mXVals.indexOf(value);
                    // Removing and then adding at the same index replaces the bar while keeping
                    // the list in label order.
                    stepsInfo.mDataList.remove(index);
                    stepsInfo.mDataList.add(index, new BarEntry(info.getSteps(), index));
                    totalSteps += info.getSteps();
                    totalDistance += info.getDistance();
                    totalCalorie += info.getCalorie();
                }
            }
        }
        stepsInfo.mTotalSteps = totalSteps;
        stepsInfo.mTotalDistance = String.valueOf(MathUtils.div(totalDistance, 1000, 2)) + context.getString(R.string.distance_unit);
        stepsInfo.mTotalCalorie = String.valueOf(totalCalorie) + context.getString(R.string.calorie_unit);
        return stepsInfo;
    }

    /**
     * Twelve month labels ending at endDate's month. Unlike the day views, bars add up every record
     * that falls in the same month.
     */
    public static StepsInfo fromEntityTo1Year(Context context, List<Steps> stepsList, LocalDate endDate) {
        StepsInfo stepsInfo = new StepsInfo();
        stepsInfo.mStepsList = (ArrayList<Steps>) stepsList;
        stepsInfo.mDataList = new ArrayList<>();
        stepsInfo.mXVals = new ArrayList<>();
        LocalDate date = null;
        String value = null;
        for (int i = 11; i >= 0; i--) {
            date = endDate.minusMonths(i);
            value = DateTimeUtils.getDisplayMonth(context, date);
            stepsInfo.mXVals.add(value);
            stepsInfo.mDataList.add(new BarEntry(0, 11 - i));
        }

        Steps info = null;
        int totalSteps = 0;
        double totalDistance = 0f;
        double totalCalorie = 0f;
        if (stepsList != null) {
            for (int i = 0; i < stepsList.size(); i++) {
                info = stepsList.get(i);
                date = LocalDate.fromDateFields(new Date(info.getDate()));
                value = DateTimeUtils.getDisplayMonth(context, date);
                // This writes month and year into the caller's Steps records, including records
                // that fall outside the 12 labels.
                info.month = DateTimeUtils.getDisplayMonth2(context, date);
                info.year = DateTimeUtils.getDisplayYear(context, date);
                if (stepsInfo.mXVals.contains(value)) {
                    int index = stepsInfo.mXVals.indexOf(value);
                    BarEntry e = stepsInfo.mDataList.get(index);
                    stepsInfo.mDataList.remove(index);
                    // Adds to the bar already there so that records of one month sum up; the
                    // stored float is cast back to int first.
                    stepsInfo.mDataList.add(index, new BarEntry((int) e.getVal() + info.getSteps(), index));
                    totalSteps += info.getSteps();
                    totalDistance += info.getDistance();
                    totalCalorie += info.getCalorie();
                }
            }
        }
        stepsInfo.mTotalSteps = totalSteps;
        stepsInfo.mTotalDistance = String.valueOf(MathUtils.div(totalDistance, 1000, 2)) + context.getString(R.string.distance_unit);
        stepsInfo.mTotalCalorie = String.valueOf(totalCalorie) + context.getString(R.string.calorie_unit);
        return stepsInfo;
    }

    /**
     * Maps one device message to a Steps record. The date string becomes the local-midnight millis
     * of that date, and a time of "0" gives the zero start_time that fromEntity treats as the day
     * total.
     */
    public static Steps toEntity(DeviceStepsInfo stepsInfo) {
        Steps e = new Steps();
        e.setDate(LocalDate.parse(stepsInfo.date).toDate().getTime());
        if (stepsInfo.time.equals("0")) {
            e.setStart_time(0);
        } else {
            if (stepsInfo.time.equals("24:00:00")) {
                // The HH pattern accepts only 0 to 23, so 24:00:00 is rewritten to midnight before
                // parsing; this also changes the caller's message object.
                stepsInfo.time = "00:00:00";
            }
            // The pattern has no date fields, so only the time of day matters when fromEntity
            // reads the hour back from these millis.
            DateTime dateTime = DateTime.parse(stepsInfo.time, DateTimeFormat.forPattern("HH:mm:ss"));
            e.setStart_time(dateTime.getMillis());
        }
        e.setEnd_time(0);
        e.setSteps(stepsInfo.steps);
        // Distance and calorie from the device pass through MathUtils.div with 10 and 1 before
        // being stored.
        e.setDistance(MathUtils.div(stepsInfo.distance, 10, 1));
        e.setCalorie(MathUtils.div(stepsInfo.calorie, 10, 1));
        return e;
    }

    public static ArrayList<Steps> toEntityList(ArrayList<DeviceStepsInfo> stepsInfoList) {
        ArrayList<Steps> stepsList = new ArrayList<>();
        for (int i = 0; i < stepsInfoList.size(); i++) {
            stepsList.add(toEntity(stepsInfoList.get(i)));
        }
        return stepsList;
    }

    /**
     * Set only by fromEntity; it is null after the range builders.
     */
    public String getDate() {
        return mDate;
    }

    public String getDistance() {
        return mTotalDistance;
    }

    public String getCalorie() {
        return mTotalCalorie;
    }

    public int getSteps() {
        return mTotalSteps;
    }

    public ArrayList<BarEntry> getDataList() {
        return mDataList;
    }

    /**
     * Null after fromEntity, whose bars use the index as the hour.
     */
    public ArrayList<String> getXVals() {
        return mXVals;
    }

    /**
     * Reverses the kept list in place on every call, so two calls restore the first order; because
     * the builders keep the caller's list, that list is reversed too.
     */
    public ArrayList<Steps> getStepsList() {
        Collections.reverse(mStepsList);
        return mStepsList;
    }
}
