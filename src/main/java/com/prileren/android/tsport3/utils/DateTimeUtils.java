package com.prileren.android.tsport3.utils;

import android.content.Context;

import com.prileren.android.tsport3.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.danlew.android.joda.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import timber.log.Timber;

/**
 * Class to help provide date and time utility functions.
 */
public final class DateTimeUtils {

    private DateTimeUtils() {

    }

    /**
     * Returns display date.
     *
     * @param context   activity context
     * @param timestamp time of data
     * @return display date
     */
    public static String getDisplayDate(Context context, long timestamp) {
        // The timestamp is in milliseconds and becomes a local date in the default zone. Today's
        // date is replaced by the today string.
        LocalDate localDate = LocalDate.fromDateFields(new Date(timestamp));
        String displayDate = localDate.toString("MM-dd-yyyy");
        if (DateUtils.isToday(localDate)) {
            displayDate = context.getString(R.string.today);
        }

        return displayDate;
    }

    /**
     * Returns display date.
     *
     * @param context   activity context
     * @param localDate date
     * @return display date
     */
    public static String getDisplayDate(Context context, LocalDate localDate) {
        // Same as the timestamp version, but the year is left out.
        String displayDate = localDate.toString("MM-dd");
        if (DateUtils.isToday(localDate)) {
            displayDate = context.getString(R.string.today);
        }

        return displayDate;
    }

    /**
     * Returns display datetime.
     *
     * @param context   activity context
     * @param timestamp time of data
     * @return display datetime
     */
    public static String getDisplayDatetime(Context context, long timestamp) {
        DateTime displayDatetime = new DateTime(timestamp);
        // The today string is joined directly to the time with no separator.
        if (DateUtils.isToday(displayDatetime)) {
            return context.getString(R.string.today) + displayDatetime.toString("HH:mm:ss");
        }

        return displayDatetime.toString("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns display date.
     *
     * @param context   activity context
     * @param timestamp time of data
     * @return display date
     */
    public static String getDisplayDate1(Context context, long timestamp) {
        LocalDate localDate = LocalDate.fromDateFields(new Date(timestamp));
        String displayDate = localDate.toString("MM-dd");
        if (DateUtils.isToday(localDate)) {
            displayDate = context.getString(R.string.today);
        }

        return displayDate;
    }

    /**
     * Returns date day.
     *
     * @param context   activity context
     * @param timestamp time of data
     * @return date day
     */
    public static String getDisplayDate2(Context context, long timestamp) {
        // Two-digit day of month only; context is not used.
        LocalDate localDate = LocalDate.fromDateFields(new Date(timestamp));
        return localDate.toString("dd");
    }

    /**
     * Returns display month.
     *
     * @param context   activity context
     * @param localDate date
     * @return display month
     */
    public static String getDisplayMonth(Context context, LocalDate localDate) {
        return localDate.toString("MM/yy");
    }

    /**
     * Returns display month.
     *
     * @param context   activity context
     * @param timestamp time of data
     * @return display month
     */
    public static String getDisplayMonth1(Context context, long timestamp) {
        LocalDate localDate = LocalDate.fromDateFields(new Date(timestamp));
        return localDate.toString("MM/yy");
    }

    /**
     * Returns month name.
     *
     * @param context   activity context
     * @param localDate date
     * @return display month
     */
    public static String getDisplayMonth2(Context context, LocalDate localDate) {
        // Full month name, spelled in the default locale.
        return localDate.toString("MMMM");
    }

    /**
     * Returns display year.
     *
     * @param context   activity context
     * @param localDate date
     * @return display year
     */
    public static String getDisplayYear(Context context, LocalDate localDate) {
        return localDate.toString("yyyy");
    }

    /**
     * Returns display month.
     *
     * @param timestamp time
     * @return display month
     */
    public static String getDisplayMonth(long timestamp) {
        return new DateTime(timestamp).toString("yyyy-MM");
    }

    /**
     * Returns duration.
     *
     * @param seconds time
     * @return display duration
     */
    public static String getDuration(long seconds) {
        // For example, 3725 gives 01:02:05. Hours are not wrapped at 24, so
        // 90000 gives 25:00:00.
        long hour = seconds / (60 * 60);
        long mins = (seconds % (60 * 60)) / 60;
        long sec = (seconds % (60 * 60)) % 60;

        return String.format("%02d:%02d:%02d", hour, mins, sec);
    }


    /**
     * Returns fit time stamp
     * @param timestamp
     * @return day time
     */
    public static String transFitTimestamp(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // Both offsets are added in seconds before scaling to milliseconds, so timestamp 0 gives
        // 631065600000 ms. The formatter then applies the default zone on top.
        long real_timestamp = (timestamp + 631036800L + 28800L) * 1000;
        return formatter.format(real_timestamp);
    }


    /**
     * Returns current date YYYY-MM-DD
     */
    public static String getCurrentDate() {
        return LocalDate.now().toString("yyyy-MM-dd");
    }

    /**
     * Return current time HH:mm:ss
     */
    public static String getCurrentTime() {
        return new DateTime(new Date(System.currentTimeMillis())).toString("HH:mm:ss");
    }

    /**
     * Returns last year date YYYY-MM-DD
     */
    public static String getLastYearDate() {
        return LocalDate.now().minusYears(1).toString("yyyy-MM-dd");
    }

    public static long stringToLong(String strTime) {
        // The pattern matches getDisplayDate(Context, long) output, but not its today string. Any
        // parse failure returns 0.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
        Date date;
        long l = 0;
        try {
            date = formatter.parse(strTime);
            if (date != null) {
                l = date.getTime();
            }
        } catch (ParseException e) {
            Timber.e("Parse String time to long failed: " + e.getMessage());
        }
        return l;
    }

}
