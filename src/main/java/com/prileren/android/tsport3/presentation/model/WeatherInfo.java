/*
 * Encodes a city name and up to five daily Weather entries into one length-prefixed message and
 * splits it into 20-byte packets. groupToWeather maps each entry's group string to a WEATHER
 * constant whose ordinal becomes the record's last byte. toSend does the layout and packetizing,
 * and returns the packets concatenated, or null on bad input or any exception.
 */
package com.prileren.android.tsport3.presentation.model;

import android.text.TextUtils;
import android.util.Log;

import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.tsport3.data.entities.Weather;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class WeatherInfo {
    /**
     * Two marker bytes placed at the start of every packet built by toSend.
     */
    public static byte[] HEAD = {(byte) 0xf2, (byte) 0xf2};

    public static enum WEATHER {
        Thunderstorm,
        Drizzle,
        Rain,
        Snow,
        Clear,
        Clouds
    }

    /**
     * Same names as WEATHER, in the same order; only a group found here is passed to valueOf.
     */
    String[] groups = {"Thunderstorm", "Drizzle", "Rain", "Snow", "Clear", "Clouds"};

    /**
     * The match is exact and case-sensitive, so any other group, such as "Mist", becomes Clouds. A
     * null group throws NullPointerException, which toSend catches and turns into a null result.
     */
    WEATHER groupToWeather(String group) {
        for (int i = 0; i < groups.length; i++) {
            if (group.equals(groups[i])) {
                return WEATHER.valueOf(group);
            }
        }
        return WEATHER.Clouds;
    }

    String cityName;
    ArrayList<Weather> list;

    public WeatherInfo(String cityName, ArrayList<Weather> list) {
        this.cityName = cityName;
        this.list = list;
    }

    public byte[] toSend() {
        byte[] sendTotal = null;
        try {

            if (TextUtils.isEmpty(cityName) || list == null)
                return null;

            byte[] cityNameBytes = cityName.getBytes("UTF-8");
            // The city name is prefixed by its UTF-8 byte count, held in a single byte.
            byte[] cityNameAndLenth = new byte[cityNameBytes.length + 1];
            cityNameAndLenth[0] = (byte) cityNameBytes.length;
            System.arraycopy(cityNameBytes, 0, cityNameAndLenth, 1, cityNameBytes.length);
            ArrayList<Weather> sub = new ArrayList<>();
            for (int i = 0; i < list.size() && i < 5; i++) {
                sub.add(list.get(i));
            }

            byte[] weathersAll = new byte[sub.size() * 15];
            for (int i = 0; i < sub.size(); i++) {
                Weather weather = sub.get(i);
                // Each day becomes a 15-byte record: bytes 0-3 the date, 4-5 temperature, 6-7
                // minimum, 8-9 maximum, 10-11 pressure, 12-13 humidity, and 14 the weather group
                // ordinal.
                byte[] weathers = new byte[15];
                LocalDate ld = LocalDate.parse(weather.getDate());
                // LocalDate.parse expects an ISO date such as "2020-01-31". toDate() gives local
                // midnight, which is divided down to seconds since the epoch.
                int date = (int) (ld.toDate().getTime() / 1000l);
                byte[] dateBuffer = LwParserUtils.int32Tobytes(date);
                // Temperatures are sent in tenths, truncated toward zero, so 21.57 becomes 215.
                byte[] tempBuffer = LwParserUtils.intTobytes((int) (weather.getTemp() * 10));
                byte[] minBuffer = LwParserUtils.intTobytes((int) (weather.getMinTemp() * 10));
                byte[] maxBuffer = LwParserUtils.intTobytes((int) (weather.getMaxTemp() * 10));
                byte[] pressureBuffer = LwParserUtils.intTobytes((int) weather.getPressure());
                byte[] humidityBuffer = LwParserUtils.intTobytes(weather.getHumidity());
                System.arraycopy(dateBuffer, 0, weathers, 0, 4);
                System.arraycopy(tempBuffer, 0, weathers, 4, 2);
                System.arraycopy(minBuffer, 0, weathers, 6, 2);
                System.arraycopy(maxBuffer, 0, weathers, 8, 2);
                System.arraycopy(pressureBuffer, 0, weathers, 10, 2);
                System.arraycopy(humidityBuffer, 0, weathers, 12, 2);
                weathers[14] = (byte) groupToWeather(weather.getGroup()).ordinal();
                System.arraycopy(weathers, 0, weathersAll, i * 15, weathers.length);
            }

            // msg: cityNameAndLenth weathersAll
            byte[] msg = LwParserUtils.byteMerge(cityNameAndLenth, weathersAll);
            int msgLen = msg.length;

            // The whole message is prefixed by its own length, measured before the prefix is
            // added.
            byte[] msgLenBuffer = LwParserUtils.intTobytes(msgLen);
            msg = LwParserUtils.byteMerge(msgLenBuffer, msg);
            msgLen = msg.length;
            Log.d("sendTotal", "cityNameAndLenth:" + LwParserUtils.parse(cityNameAndLenth));
            Log.d("sendTotal", "messageBytes:" + LwParserUtils.parse(msg));

            // 20-byte packets: 4-byte header followed by up to 16 bytes of payload
            for (byte i = 0; i * 20 < msgLen + i * 4; i++) {
                byte[] toSend = new byte[20];
                toSend[0] = HEAD[0];
                toSend[1] = HEAD[1];
                byte payloadSize = 16;
                // Byte 2 always reads 16, even for a short final packet; byte 3 is the packet
                // index.
                toSend[2] = payloadSize;
                toSend[3] = i;

                if (i == 0) {
                    System.arraycopy(msg, 0, toSend, 4, Math.min(payloadSize, msgLen));
                } else {
                    System.arraycopy(msg, i * payloadSize, toSend, 4, Math.min(payloadSize, msgLen - i * payloadSize));
                }
                Log.d("sendTotal", "toSends,index=" + i + "->" + LwParserUtils.parse(toSend));
                if (sendTotal == null) {
                    sendTotal = toSend;
                } else {
                    sendTotal = LwParserUtils.byteMerge(sendTotal, toSend);
                }
            }
            Log.d("sendTotal", "sendTotal=->" + LwParserUtils.parse(sendTotal));
        } catch (Exception e) {
            sendTotal = null;
        }
        return sendTotal;
    }
}
