package com.prileren.android.bluetooth.event;

/**
 * A phone notification to show on the watch. type: 1 SMS, 2 telecom, 3 other, 4 in-call UI;
 * action: 1 add, 2 remove.
 */
public class NotificationEvent {
    public long arriveTime;
    public String appName;
    public String packageName;
    public String notifTitle;
    public String tickerText;
    public int notifId;
    public int type;
    public int action;
}
