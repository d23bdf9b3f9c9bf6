/*
 * Listens to posted status-bar notifications and turns those from allowed, call and messaging
 * packages into NotificationEvent posts on the default EventBus. Call-screen and dialer
 * notifications also post an IncommingEvent carrying the title, at most once per 5 seconds.
 * Repeats are dropped by remembering the last accepted title and text, a key that a handler clears
 * 5 seconds later. The call and SMS switches are read from the app configuration on every
 * notification. onStartCommand returns START_STICKY, so the system recreates the service after it
 * is killed.
 */
package com.prileren.android.tsport3.presentation.notification;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.bluetooth.event.IncommingEvent;
import com.prileren.android.bluetooth.event.NotificationEvent;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.s11.WatchS11Service;
import com.prileren.android.tsport3.utils.CommonUtils;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class NotificationCollectorService extends NotificationListenerService {
    /**
     * Title of the last reported incoming-call notification, taken as the number; empty until the
     * first one.
     */
    public static String phoneNumber = "";
    String tmpTitle = "";
    String tmpText = "";
    /**
     * Time in milliseconds of the last IncommingEvent; starting at 0 lets the first qualifying
     * call notification always pass the 5 s check.
     */
    long previousInCommimg = 0;
    /**
     * Handler() binds to the looper of the thread that constructs the service; the clearKey reset
     * runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Clearing the key lets the same title and text pass again.
     */
    private final Runnable clearKey = () -> {
        tmpText = "";
        tmpTitle = "";
    };

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification eNotification = sbn.getNotification();
        if (eNotification == null || eNotification.extras == null) {
            return;
        }

        // Both title and text are required, so a notification with only a title is dropped.
        if (eNotification.extras.get(Notification.EXTRA_TITLE) == null
                || eNotification.extras.get(Notification.EXTRA_TEXT) == null) {
            return;
        }
        String nTitle = eNotification.extras.get(Notification.EXTRA_TITLE).toString();
        String nText = eNotification.extras.get(Notification.EXTRA_TEXT).toString();
        String pakageName = sbn.getPackageName();
        // The key ignores the package: "Alice"/"hi" accepted at 0 s and posted again at 3 s is
        // dropped, even from another app, while the same pair at 6 s passes.
        if (tmpText.equals(nText) && tmpTitle.equals(nTitle)) {
            return;
        }

        tmpText = nText;
        tmpTitle = nTitle;
        // The key is cleared 5 seconds after the last accepted notification: a newer one moves
        // the reset of the one before.
        handler.removeCallbacks(clearKey);
        handler.postDelayed(clearKey, 5000);

        List<String> allowList = AllowNotifyApplicationList.getInstance(LovewinApplication.getContext()).getAllowList();
        Log.e("NotifyService", "----> allowList === " + allowList.contains(pakageName));

        // The same configuration supplies the SMS switch on the next line.
        boolean isCallService = LovewinApplication.getConfiguration().getCallServiceStatus(LovewinApplication.getContext());
        boolean isSmsService = LovewinApplication.getConfiguration().getSmsServiceStatus(LovewinApplication.getContext());

        // 来电通知,5秒内只上报一次
        if (pakageName.contains("android.incallui") || pakageName.equals("com.android.dialer")) {
            // With the call switch on: a post at 10000 ms is sent, one at 13000 ms is skipped
            // (3000 is not over 5000), and one at 15001 ms is sent. No return follows, so the
            // notification goes on to the forwarding check.
            if (isCallService && System.currentTimeMillis() - previousInCommimg > 5000) {
                phoneNumber = nTitle;
                previousInCommimg = System.currentTimeMillis();
                EventBus.getDefault().post(new IncommingEvent(phoneNumber));
            }

        }

        Log.d("NotifyService", "StatusBarNotification:" + pakageName + "," + nTitle + "," + nText);

        // Forwarded when the package is on the allow list, or it contains "telecom" with the call
        // switch on and neither title nor text equals "misscall", or it contains "contacts" or
        // "mms" with the SMS switch on.
        if (allowList.contains(pakageName) || (isCallService && pakageName.contains("telecom") && !"misscall".equals(nTitle) && !"misscall".equals(nText)) || (isSmsService && pakageName.contains("contacts")) || (isSmsService && pakageName.contains("mms"))) {
            NotificationEvent notificationEvent = new NotificationEvent();

            TimeZone tz = TimeZone.getDefault();
            // 如果当前时区处于daylight saving time
            if (tz.useDaylightTime() && tz.inDaylightTime(new Date(System.currentTimeMillis()))) {
                // arriveTime is local wall-clock seconds: with when = 1000000000000 ms in a UTC+8
                // zone, (1000000000000 + 28800000) / 1000 = 1000028800. DST savings are added when
                // the current time, not the post time, is in daylight time.
                notificationEvent.arriveTime = (eNotification.when + tz.getRawOffset() + tz.getDSTSavings()) / 1000;
            } else {
                notificationEvent.arriveTime = (eNotification.when + tz.getRawOffset()) / 1000;
            }
            notificationEvent.appName = pakageName;
            // appName keeps the package name when the label lookup throws.
            notificationEvent.packageName = pakageName;
            try {
                ApplicationInfo app =  getPackageManager().getApplicationInfo(pakageName, 0);
                if(null != app){
                    notificationEvent.appName = getPackageManager().getApplicationLabel(app).toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("NotifyService", "NameNotFoundException" + " e: " + e.getMessage());
            }
            notificationEvent.notifTitle = nTitle;
            notificationEvent.tickerText = nText;
            notificationEvent.notifId = sbn.getId();

            // Type 3 is the default; "contacts" or "mms" gives 1 before "telecom" is tested, so a
            // package containing both gets 1. Type 4 needs the exact package com.android.incallui,
            // which reaches this block only when it is on the allow list.
            notificationEvent.type = 3;
            if (pakageName.contains("contacts") || pakageName.contains("mms")) {
                notificationEvent.type = 1;
            } else if (pakageName.contains("telecom")) {
                notificationEvent.type = 2;
            } else if ("com.android.incallui".equals(pakageName)) {
                notificationEvent.type = 4;
            }
            notificationEvent.action = 1;
            EventBus.getDefault().post(notificationEvent);
        }
    }

    /**
     * Removals post no event.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public void onCreate() {
        Log.d("NotifyService", "onCreate");
        super.onCreate();
    }

    //蓝牙服务没有运行时,重新初始化并连接已配对的设备
    public void startBleServer() {
        // Acts only when a paired address is stored and WatchS11Service is not running: it sets
        // the user id to the address, initialises the wearable for the configured device type and
        // connects only if an adapter exists and is enabled. The log line runs even when Bluetooth
        // is off.
        LovewinConfiguration configuration = LovewinApplication.getConfiguration();
        String mac = configuration.getPairedAddress(this);
        if (!TextUtils.isEmpty(mac) && !CommonUtils.isServiceWork(this, WatchS11Service.class.getName())) {
            LovewinApplication.userId = mac;
            IWearable iWearable = LwBluetoothManager.getInstance().init(LovewinApplication.getContext(), configuration.getDeviceType(this));
            iWearable.init(LovewinApplication.getContext());

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                // getRemoteDevice throws IllegalArgumentException if the stored address is not a
                // valid MAC format.
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);

                iWearable.connect(device);
            }
            Log.e("NotifyService", "isServiceWork：蓝牙服务没有运行,重新启动");
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("NotifyService", "onStartCommand");

        CommonUtils.restatNotifyService(this, NotificationCollectorService.class);
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }


    @Override
    public void onDestroy() {
        Log.d("NotifyService", "onDestroy");

        super.onDestroy();
    }

}
