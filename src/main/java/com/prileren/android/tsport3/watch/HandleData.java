/*
 * Each handler turns one kind of synced watch data into repository rows. Single step and
 * heart-rate records are saved directly, daily FIT monitoring files become hourly step rows,
 * 9-byte sleep records become sleep rows, and run FIT, S29 and GPS sports become sport details.
 * Save tasks run one at a time on a single shared worker, in the order they were queued, and post
 * their DataChangedEvent after writing. S29 and GPS sports are first processed through
 * UseCaseHandler, and their results are then queued onto the same worker.
 */
package com.prileren.android.tsport3.watch;

import android.content.Context;

import com.garmin.fit.Decode;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.MonitoringMesg;
import com.garmin.fit.MonitoringMesgListener;
import com.prileren.android.bluetooth.common.utility.LwParserUtils;
import com.prileren.android.bluetooth.event.DeviceHeartrateInfo;
import com.prileren.android.bluetooth.event.DeviceSleepInfo;
import com.prileren.android.bluetooth.event.DeviceStepsInfo;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.repository.HeartrateRepository;
import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.data.repository.SportDetailRepository;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.domain.executor.UseCaseHandler;
import com.prileren.android.tsport3.domain.usecase.ParseS29Sport;
import com.prileren.android.tsport3.domain.usecase.SaveSportS29;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.event.DataChangedEvent;
import com.prileren.android.tsport3.presentation.model.HeartrateInfo;
import com.prileren.android.tsport3.presentation.model.SleepInfo;
import com.prileren.android.tsport3.presentation.model.StepsInfo;
import com.prileren.android.tsport3.presentation.model.SyncSportInfo;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 保存手表同步的数据：步数、心率、睡眠、运动，保存后发送DataChangedEvent。
 * Files and rows are saved one after another on a worker thread, off the service's main thread.
 */
public class HandleData {

    /**
     * The only worker; every task this object queues runs on it.
     */
    private final ThreadPoolExecutor mExecutor;

    public HandleData() {
        // One thread and an unbounded queue: tasks run in submission order and none is rejected;
        // 30 s is the idle keep-alive.
        mExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets even that one thread end after 30 s idle; the next execute starts a new one.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    private void post(DataChangedEvent.DataType type) {
        // Posted on the calling thread, the worker here, so subscribers in the default mode run
        // there and must switch threads for UI work.
        EventBus.getDefault().post(new DataChangedEvent(type));
    }

    //当天总步数（time "0"）或某时刻的步数
    public void handleTotalSteps(DeviceStepsInfo deviceStepsInfo) {
        ArrayList<DeviceStepsInfo> list = new ArrayList<>();
        list.add(deviceStepsInfo);
        saveSteps(list);
    }

    private void saveSteps(ArrayList<DeviceStepsInfo> list) {
        mExecutor.execute(() -> {
            // The list is read later on the worker, so the record must not be changed after the
            // handler returns.
            StepsRepository.getInstance().saveSteps(StepsInfo.toEntityList(list));
            post(DataChangedEvent.DataType.DATA_TYPE_STEPS);
        });
    }

    public void handleHeartrate(DeviceHeartrateInfo deviceHeartrateInfo) {
        ArrayList<DeviceHeartrateInfo> list = new ArrayList<>();
        list.add(deviceHeartrateInfo);
        mExecutor.execute(() -> {
            HeartrateRepository.getInstance().saveHeartrates(HeartrateInfo.toEntityList(list));
            post(DataChangedEvent.DataType.DATA_TYPE_HEARTRATE);
        });
    }

    /**
     * 每日运动fit文件：the watch writes a FIT monitoring file per day, one monitoring message at
     * least every hour (timestamp, activity type walking/running so that cycles read as steps,
     * distance in m, calories in kcal), each holding the day's running totals at that time. The
     * last message of each hour becomes a Steps row at its local date and time.
     */
    public void handleDailyFit(ArrayList<String> fileList) {
        mExecutor.execute(() -> {
            // Keyed by local date plus hour across all files of this call, so an hour found in two
            // files keeps the message read last.
            LinkedHashMap<String, DeviceStepsInfo> hours = new LinkedHashMap<>();
            for (String fileName : fileList) {
                try (InputStream in = new FileInputStream(fileName)) {
                    MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
                    // Only monitoring messages are collected; the broadcaster decodes other
                    // message kinds but nothing listens for them.
                    broadcaster.addListener((MonitoringMesgListener) mesg -> addMonitoring(hours, mesg));
                    broadcaster.run(in);
                } catch (Exception e) {
                    Timber.e("Read the daily file " + fileName + " failed: " + e.getMessage());
                }
            }
            // Nothing is saved and no event is posted when no usable message was found.
            if (!hours.isEmpty()) {
                StepsRepository.getInstance().saveSteps(StepsInfo.toEntityList(new ArrayList<>(hours.values())));
                post(DataChangedEvent.DataType.DATA_TYPE_STEPS);
            }
        });
    }

    private void addMonitoring(LinkedHashMap<String, DeviceStepsInfo> hours, MonitoringMesg mesg) {
        Long steps = mesg.getSteps();
        // Skips messages that have no timestamp or have neither steps nor cycles.
        if (mesg.getTimestamp() == null || (steps == null && mesg.getCycles() == null)) {
            return;
        }
        // The FIT timestamp becomes a Date formatted in the phone's time zone, so the date and
        // hour are local.
        DateTime time = new DateTime(mesg.getTimestamp().getDate());
        DeviceStepsInfo info = new DeviceStepsInfo();
        info.date = time.toString("yyyy-MM-dd");
        info.time = time.toString("HH:mm:ss");
        // Steps win when both are present; cycles are used only when steps are missing.
        info.steps = steps != null ? steps.intValue() : mesg.getCycles().intValue();
        // E.g. 1234.56 m becomes 12345, as the cast truncates.
        info.distance = mesg.getDistance() == null ? 0 : (int) (mesg.getDistance() * 10);//0.1米
        // E.g. 85 kcal is stored as 850.
        info.calorie = mesg.getCalories() == null ? 0 : mesg.getCalories() * 10;//0.1千卡
        // E.g. time "14:37:00" adds "14", giving one key per local hour of each date.
        String hour = info.date + info.time.substring(0, 2);
        // Removing first moves the key to the end of the insertion order; a plain put would keep
        // its first position, so the saved list follows each hour's last message.
        hours.remove(hour);
        hours.put(hour, info);
    }

    //睡眠文件：每条9字节，开始时间(秒4)、持续时长(秒4)、睡眠质量(1)
    public void handleSleepFile(ArrayList<String> fileList) {
        mExecutor.execute(() -> {
            ArrayList<DeviceSleepInfo> sleepList = new ArrayList<>();
            byte[] reads = new byte[9];
            for (String fileName : fileList) {
                try (InputStream in = new FileInputStream(fileName)) {
                    // A read of fewer than 9 bytes ends this file, so a trailing partial record is
                    // not stored.
                    while (in.read(reads) == 9) {
                        // Multiplying by 1000L keeps the product in long; in int, any time past
                        // about 24.8 days (2^31 ms) would overflow.
                        DateTime start = new DateTime(LwParserUtils.bytesToint(reads[0], reads[1], reads[2], reads[3]) * 1000L);
                        DeviceSleepInfo info = new DeviceSleepInfo();
                        info.date = start.toString("yyyy-MM-dd");
                        info.time = start.toString("HH:mm:ss");
                        info.duration = LwParserUtils.bytesToint(reads[4], reads[5], reads[6], reads[7]);
                        // The byte is signed, so a value above 127 would read as negative.
                        info.quality = reads[8];
                        sleepList.add(info);
                    }
                } catch (Exception e) {
                    Timber.e("Read the sleep file " + fileName + " failed: " + e.getMessage());
                }
            }
            // Records from all files go into one save and one event.
            if (!sleepList.isEmpty()) {
                SleepRepository.getInstance().saveSleeps(SleepInfo.toEntityList(sleepList));
                post(DataChangedEvent.DataType.DATA_TYPE_SLEEP);
            }
        });
    }

    //跑步fit文件
    public void handleRunFit(ArrayList<String> fileList) {
        // The call runs on the worker; the parsed details come back through saveSportDetails.
        mExecutor.execute(() -> SportRepository.getInstance().saveSportByFitFiles(fileList, this::saveSportDetails));
    }

    private void saveSportDetails(List<SportDetail> sportDetailList) {
        SportDetailRepository.getInstance().saveSportDetails(sportDetailList);
        post(DataChangedEvent.DataType.DATA_TYPE_SPORT);
    }

    //S29运动数据，每次一种运动类型
    public void handleSportS29(List<SyncSportInfo> syncSportInfos) {
        // Parsing runs through UseCaseHandler rather than on this worker; only the save is queued
        // here, keeping it in line with the other saves.
        UseCaseHandler.getInstance().execute(new ParseS29Sport(SportRepository.getInstance()), new ParseS29Sport.RequestValues(syncSportInfos),
                new UseCase.UseCaseCallback<ParseS29Sport.ResponseValue>() {
                    @Override
                    public void onSuccess(ParseS29Sport.ResponseValue response) {
                        mExecutor.execute(() -> saveSportDetails(response.getSportDetailList()));
                    }

                    @Override
                    public void onError() {
                        // A failed parse is only logged: nothing is saved and no event is posted.
                        Timber.e("Parse the s29 sport failed.");
                    }
                });
    }

    //手机GPS记录的运动轨迹
    public void handleSport(List<SportDetail> sportDetails) {
        UseCaseHandler.getInstance().execute(new SaveSportS29(SportRepository.getInstance()), new SaveSportS29.RequestValues(sportDetails),
                new UseCase.UseCaseCallback<SaveSportS29.ResponseValue>() {
                    @Override
                    public void onSuccess(SaveSportS29.ResponseValue response) {
                        mExecutor.execute(() -> saveSportDetails(response.getSportDetailList()));
                    }

                    @Override
                    public void onError() {
                        Timber.e("Save the gps sport failed.");
                    }
                });
    }

    /**
     * Called as the service goes away, after its stopGPS (which hands the S29 track to handleSport).
     * HandleData starts no GPS upload of its own and its worker ends by itself when idle, so there
     * is nothing left to stop here.
     */
    public void stopUpLoadGPS(Context context) {
    }
}
