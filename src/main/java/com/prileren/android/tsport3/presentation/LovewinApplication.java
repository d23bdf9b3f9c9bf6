/*
 * Sets up shared process state when the app starts and exposes it through static fields, getters
 * and step helpers. MultiDex is installed before the base context is attached; onCreate then
 * stores the context, builds the configuration and location holders, and starts Joda time, Bugly
 * and the Bluetooth manager. After 200 ms a background thread opens the database and loads the
 * font. Static getters that touch mContext need onCreate to have run. The stride, distance and
 * calorie helpers turn the static user's height and weight into walking or running figures.
 */
package com.prileren.android.tsport3.presentation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.sf.gather.SfGather;
import com.prileren.android.bluetooth.LovewinConfiguration;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.presentation.bluetoothmanager.DevicesConfigLoader;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.model.LocationInfo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

public class LovewinApplication extends MultiDexApplication {

    /**
     * Set in onCreate; getContext, getTypeface and getVersion all dereference it.
     */
    protected static Context mContext = null;
    private static LovewinConfiguration mConfiguration = null;
    //腾讯bug管理模块Key
    public static final String BUGLY_KEY = "YOUR_BUGLY_APP_ID";
    //外部存储文件夹路径
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory() + "/.rftech-smartwatch/";
    public static SfGather sfGather;
    /**
     * onCreate starts the SF SDK only when this is already set and its dev_type equals
     * DEV_TYPE_SF.
     */
    public static DevicesConfigLoader.DeviceConfigInfo config;
    static LocationInfo locationInfo;
    //顺丰设备的dev_type为60
    public static int DEV_TYPE_SF = 60;
    public static String userId = "";
    public static User user;

    @Override
    protected void attachBaseContext(Context base) {
        // Secondary dex files are installed before any other code runs that might load classes
        // from them.
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        disableAPIDialog();
        mContext = this;
        mConfiguration = new LovewinConfiguration();
        locationInfo = new LocationInfo();
        JodaTimeAndroid.init(this);
        Beta.autoDownloadOnWifi = true;
        Beta.enableNotification = true;

        Bugly.init(getApplicationContext(), BUGLY_KEY, false);
        // The device type comes from mConfiguration, so the configuration must be built first, as
        // it is a few lines above.
        LwBluetoothManager.getInstance().init(getContext(), mConfiguration.getDeviceType(getContext()));
        // The Handler posts to the main thread after 200 ms, and the runnable then starts a plain
        // thread. Database setup and font loading therefore stay off the main thread; getTypeface
        // can still create the font itself if asked before this runs.
        new Handler().postDelayed(() -> {
            new Thread() {
                @Override
                public void run() {
                    DBManager.init(getApplicationContext(), "lovewin-smartwatch.db");
                    DBManager.getDaoSession();
                    typeface = Typeface.createFromAsset(getAssets(), "BebasNeue Regular.ttf");
                }
            }.start();
        }, 200);
        if (config != null && config.getDev_type() == DEV_TYPE_SF) {
            Log.i("LovewinApplication", "connect sf dev");
            useSfSDK(this);
        }
    }

    /**
     * Stride in cm is height times 0.415 when running or 0.37 when walking. With no user it falls
     * back to 170 cm: walking gives 1.70 * 0.37 * 100, about 62.9 cm, and running about 70.6 cm.
     */
    public static float calStride(boolean isRun) {
        float distance = 0.0F;
        if (user != null) {
            if (isRun) //跑步
                distance = user.getHeight() * 0.415F;
            else { //走路cm
                distance = user.getHeight() * 0.37F;
            }

        } else {
            if (isRun) //跑步
                distance = (float) (1.70 * 0.415) * 100;
            else { //走路cm
                distance = (float) (1.70 * 0.37) * 100;
            }
        }


        return distance;
    }

    /**
     * Calories are a factor (1.036 running, 0.78 walking) times distance times weight. The int
     * cast of the value times 100 truncates to two decimals: walking 2 at weight 60 gives 93.6.
     * user must be set, since its weight is read without a null check.
     */
    public static double calCalorie(boolean isRun, double distance) {


        int calorie = 0;
        if (isRun) {
            double num = 1.036f;
            calorie = (int) (num * distance * user.getWeight() * 100);
            return calorie / 100.0;
        } else {

            double num = 0.78;
            calorie = (int) (num * distance * user.getWeight() * 100);

            return calorie / 100.0;
        }

    }

    /**
     * Metres: the stride in cm times the steps, over 100.
     */
    public static int calDistance(boolean isRun, int step) {
        // The int cast truncates. For example, 1000 walking steps with no user come to about 62.9
        // * 1000 / 100, roughly 629 m.
        return (int) (calStride(isRun) * step / 100.0f);
    }

    public static LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Initialises the SfGather singleton with the upload endpoint and the two identifiers, then
     * chains its settings in milliseconds and bytes: upload every 10 s, stretching up to 50 s, 5
     * items per batch; flush every 4 s, up to 20 s; keep 10 * 1024 * 1024 bytes free.
     */
    public static void useSfSDK(Context context) {
        // 填写上传地址
        String url = "https://gather.example/json_data";
        // 数据来源的类型
        String masterName = "YOUR_SF_APP_ID";
        //填写masterId   智能手环的手环的masterId
        String masterId = "YOUR_SF_SECRET";
        SfGather.sharedInstance().init(context, url, masterName, masterId);
        SfGather.sharedInstance().setReportAble(true)
                .setUploadInterval(10 * 1000)
                .setMaxUploadIntervalUp(50 * 1000) // 上传任务执行的间隔延长的最长时间
                .setUploadBatchSize(5) // 每轮上传的数量
                .setAutoTrack(false)
                .setListenActivity(false)
                .setMaxMemory(4)
                .setSaveAble(true)
                .enableReportCrash()
                .setFlushInterval(4 * 1000)
                .setMaxFlushInterval(20 * 1000) // 最大入库时间间隔
                .setCloseWaitTime(10 * 1000)
                .setMinFreeSize(10 * 1024 * 1024)
                .doSelfCount(true)
        ;
        // The configured singleton is also kept in the static sfGather field for other callers.
        sfGather = SfGather.sharedInstance();
    }

    private void disableAPIDialog() {
        // Acts only on Android 9 and later. Through reflection it sets mHiddenApiWarningShown on
        // the current ActivityThread to true, so the hidden-API warning dialog counts as already
        // shown. Any reflection failure is printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Typeface typeface;

    /**
     * Creates the font lazily if the background load in onCreate hasn't finished or run yet;
     * mContext must already be set.
     */
    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "BebasNeue Regular.ttf");
        }
        return typeface;
    }


    public static DevicesConfigLoader.DeviceConfigInfo getConfig() {
        return config;
    }

    public static void setConfig(DevicesConfigLoader.DeviceConfigInfo config) {
        LovewinApplication.config = config;
    }

    /**
     * Writes the shared static font through an instance and returns this so calls can be chained.
     */
    public LovewinApplication setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public static LovewinConfiguration getConfiguration() {
        return mConfiguration;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Get current version
     *
     * @return the version name, or an empty string on failure
     */
    public static String getVersion() {
        String version = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            Timber.e("Get the package version failed: " + e.getMessage());
        }

        return version;
    }

    public static boolean isNotificationListenerServiceEnabled(Context context) {
        // True only when this app's own package is among the enabled notification listener
        // packages.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        return packageNames.contains(context.getPackageName());
    }
}
