/*
 * Builds a request frame for a device's sport history and reads the reply frames. toSend makes a
 * 20-byte request carrying the start of the current UTC day. parse is fed the replies one frame at
 * a time. A HEAD1 frame with second byte 1 starts a fresh result list, a HEAD1 frame with 0 sets
 * isEnd, and each HEAD2 frame adds up to five one-minute records. HEAD2 frames that arrive before
 * any start frame are ignored, because the list is still null.
 */
package com.prileren.android.tsport3.presentation.model;

import android.util.Log;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;

import java.util.ArrayList;
import java.util.List;

public class SyncSportInfo {


    public static byte HEAD1 = -92;
    public static byte HEAD2 = -91;
    public long sportId;
    /**
     * This state is shared across parse calls, and each start frame resets it.
     */
    boolean isEnd = false;

    public S29SportType s29SportType;
    public int timeStamp;
    public int steps;
    public int heartrate;
    S29SportType currntS29TypeTemp;
    List<SyncSportInfo> syncSportInfos;


    public SyncSportInfo() {
    }

    public SyncSportInfo(S29SportType sportType, int timeStamp, int steps, int heartrate) {
        s29SportType = sportType;
        this.timeStamp = timeStamp;
        this.steps = steps;
        this.heartrate = heartrate;
    }


    /**
     * Maps the enum to numeric sport codes; the daily type falls through and returns 0.
     */
    public static int toSportType(S29SportType t) {
        int res = 0;
        switch (t) {
            case NUMBER_ACTIVE_TYPE_BADMINTON:
                res = 11;
                break;
            case NUMBER_ACTIVE_TYPE_CYCLING:
                res = 4;
                break;
            case NUMBER_ACTIVE_TYPE_MARATHON:
                res = 8;
                break;
            case NUMBER_ACTIVE_TYPE_ROPE_SKIPPING:
                res = 10;
                break;
            case NUMBER_ACTIVE_TYPE_RUN_INDOOR:
                res = 3;
                break;
            case NUMBER_ACTIVE_TYPE_RUNNING:
                res = 1;
                break;
            case NUMBER_ACTIVE_TYPE_DALIY:
                break;
            case NUMBER_ACTIVE_TYPE_WALKING:
                res = 9;
                break;
        }
        return res;
    }

    public byte[] toSend() {
        byte[] res = new byte[20];
        res[0] = HEAD1;
        res[1] = 17;
        int time = (int) (System.currentTimeMillis() / 1000);
        // Drops the seconds past midnight UTC: a time of 86400 * k + 3600 becomes 86400 * k.
        int newTime = time - time % 86400;
        byte[] tByte = LwParserUtils.int32Tobytes(newTime);
        System.arraycopy(tByte, 0, res, 2, tByte.length);

        // Bytes 6 to 18 stay zero; the last byte holds what getXor returns for res with the
        // arguments 2 and 5.
        res[res.length - 1] = LwParserUtils.getXor(res, 2, 5);
        Log.d("SyncSportInfo", "toSend:" + LwParserUtils.parse(res));
        return res;
    }


    public void parse(byte[] data) {

        if (data == null || data.length < 2) {
            return;
        }
        if ((data[0] == HEAD1) && (data[1] == 1)) {
            syncSportInfos = new ArrayList<>();
            isEnd = false;
        } else if ((data[0] == HEAD1) && (data[1] == 0)) {
            isEnd = true;
        } else if (data[0] == HEAD2 && syncSportInfos != null && data.length >= 5 + 5 * 3) {
            List<SyncSportInfo> syncSportInfoItems = new ArrayList<>();
            int startStamp = LwParserUtils.bytesToint(data[1], data[2], data[3], data[4]);
            // Five one-minute records follow, each: sport type, steps, heart rate
            for (int i = 0; i < 5; ++i) {
                int timeStamp = startStamp + i * 60;
                // The type byte is read unsigned and used as an enum ordinal; a value past the
                // last constant skips that minute.
                int typeIndex = data[i * 3 + 5] & 0xFF;
                S29SportType[] types = S29SportType.values();
                if (typeIndex >= types.length) {
                    continue;
                }
                S29SportType s29SportType = types[typeIndex];

                int steps = data[i * 3 + 6] & 0xFF;
                final int heartrate = data[i * 3 + 7] & 0xFF;

                // A minute of daily type with zero steps and zero heart rate is dropped, so a
                // frame can add fewer than five items.
                if (!(heartrate == 0 && steps == 0 && s29SportType == S29SportType.NUMBER_ACTIVE_TYPE_DALIY)) {
                    syncSportInfoItems.add(new SyncSportInfo(s29SportType, timeStamp, steps, heartrate));
                }
            }

            syncSportInfos.addAll(syncSportInfoItems);
        }

    }

    public List<SyncSportInfo> getSyncSportInfos() {
        return syncSportInfos;
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Declaration order is the wire format: parse picks a constant by its ordinal, so reordering
     * or inserting constants changes how frames are read.
     */
    public enum S29SportType {
        NUMBER_ACTIVE_TYPE_DALIY,
        NUMBER_ACTIVE_TYPE_RUNNING,
        NUMBER_ACTIVE_TYPE_RUN_INDOOR,
        NUMBER_ACTIVE_TYPE_CYCLING,
        NUMBER_ACTIVE_TYPE_MARATHON,
        NUMBER_ACTIVE_TYPE_WALKING,
        NUMBER_ACTIVE_TYPE_ROPE_SKIPPING,
        NUMBER_ACTIVE_TYPE_BADMINTON,
    }
}
