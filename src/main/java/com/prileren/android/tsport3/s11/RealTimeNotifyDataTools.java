/*
 * Recognises the watch's real-time frames by exact length and leading header text, and decodes the
 * steps frame into DeviceStepsInfo. Call isRealTimeSteps first, because handleStepsCallback reads
 * bytes 5 to 16 without checking the array.
 */
package com.prileren.android.tsport3.s11;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.bluetooth.event.DeviceStepsInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Real-time frames the watch pushes on the PUSH characteristic:
 * "STEPS" steps(4) calorie(4, 0.1 kcal) distance(4, 0.1 m) XOR(5..16): today's totals, 18 bytes;
 * "HEARTRATESWITCH" state(1): real-time heart rate 1 on / 0 off, 16 bytes;
 * "HEARTRATE" bpm(1): 10 bytes; "VO2MAX" value(1): 7 bytes.
 */
public class RealTimeNotifyDataTools {
    private static final String HEADER_STEPS = "STEPS";
    private static final String HEADER_HEART_RATE_TOGGLE = "HEARTRATESWITCH";
    /**
     * HEARTRATE is a prefix of HEARTRATESWITCH, so only the frame lengths, 10 against 16, tell
     * these two apart.
     */
    private static final String HEADER_HEART_RATE = "HEARTRATE";
    private static final String HEADER_VO2MAX = "VO2MAX";

    private static boolean isFrame(byte[] data, String header, int length) {
        // A null or wrongly sized array fails before any decoding, and the header bytes are
        // decoded with the platform's default charset.
        return data != null && data.length == length && header.equals(new String(data, 0, header.length()));
    }

    public static boolean isRealTimeSteps(byte[] data) {
        return isFrame(data, HEADER_STEPS, 18)
                && LwParserUtils.getXor(data, HEADER_STEPS.length(), data.length - 2) == data[data.length - 1];
    }

    public static DeviceStepsInfo handleStepsCallback(byte[] data) {
        DeviceStepsInfo info = new DeviceStepsInfo();
        info.steps = LwParserUtils.bytesToint(data[5], data[6], data[7], data[8]);
        info.calorie = LwParserUtils.bytesToint(data[9], data[10], data[11], data[12]);
        info.distance = LwParserUtils.bytesToint(data[13], data[14], data[15], data[16]);
        // The date is the phone's current day, not a value from the frame.
        info.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return info;
    }

    public static boolean isRealTimeHeartRateToggle(byte[] data) {
        return isFrame(data, HEADER_HEART_RATE_TOGGLE, 16);
    }

    public static boolean isRealTimeHeartRate(byte[] data) {
        return isFrame(data, HEADER_HEART_RATE, 10);
    }

    public static boolean isRealTimeVO2Max(byte[] data) {
        return isFrame(data, HEADER_VO2MAX, 7);
    }
}
