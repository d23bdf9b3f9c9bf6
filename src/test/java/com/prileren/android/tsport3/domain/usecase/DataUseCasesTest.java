/*
 * Exercises the steps, sleep, user, device and sport-detail use cases against the real
 * repositories and local database, driving each one through the AppRig helpers. success gives back
 * the response value, fails reports whether the use case failed, and run starts a use case and
 * returns an Answer to await later. Each test saves through a repository and then saves again to
 * show which rows get replaced. It then reads back and checks order, content and the failure path
 * when nothing matches.
 */
package com.prileren.android.tsport3.domain.usecase;

import static com.prileren.android.tsport3.AppRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prileren.android.tsport3.data.entities.Device;
import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.DevicesRepository;
import com.prileren.android.tsport3.data.repository.SleepRepository;
import com.prileren.android.tsport3.data.repository.SportDetailRepository;
import com.prileren.android.tsport3.data.repository.StepsRepository;
import com.prileren.android.tsport3.data.repository.UserRepository;
import com.prileren.android.tsport3.data.repository.datasource.SportDetailDataSource;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.presentation.model.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataUseCasesTest {

    /**
     * Builds a bare point that holds only sport id, start time and distance, which is enough to
     * check how points are grouped and ordered.
     */
    private static SportDetail point(long sportId, long time, double distance) {
        SportDetail detail = new SportDetail();
        detail.setSport_id(sportId);
        detail.setStart_time(time);
        detail.setDistance(distance);
        return detail;
    }

    @Test
    public void stepsOfADayComeTotalFirstThenByTimeAndAnEmptyDayFails() throws Exception {
        StepsRepository repository = StepsRepository.getInstance();
        // A null time marks a day total and the others are timed entries. day(1) is saved only to
        // check that it does not appear for day(0).
        repository.saveSteps(Arrays.asList(steps(day(0), "09:00:00", 500), steps(day(0), null, 800),
                steps(day(0), "08:00:00", 300), steps(day(1), null, 9000)));
        // A later sync sends the day total again: it replaces the stored one.
        repository.saveSteps(Arrays.asList(steps(day(0), null, 1200)));

        // The day's list starts with the total, 1200 after the replacement, then the timed entries
        // by time. 08:00 (300) comes before 09:00 (500), though they were saved the other way
        // round.
        List<Steps> list = success(new GetStepsByDate(repository), new GetStepsByDate.RequestValues(day(0))).getData();
        assertEquals(3, list.size());
        int[] counts = {1200, 300, 500};
        for (int i = 0; i < 3; i++) {
            assertEquals(counts[i], list.get(i).getSteps());
            assertEquals(day(0), list.get(i).getDate());
        }
        // A day with nothing stored makes this use case fail instead of succeeding with an empty
        // list.
        assertTrue(fails(new GetStepsByDate(repository), new GetStepsByDate.RequestValues(day(2))));
    }

    @Test
    public void sleepOfANightAndOfRangesAlsoWithOneUseCaseRunTwiceAtOnce() throws Exception {
        SleepRepository repository = SleepRepository.getInstance();
        // Five entries: three on day(0) and day(1), one at 22:00 on day(2), and one on day(9),
        // which lies outside every range queried here.
        repository.saveSleeps(Arrays.asList(sleep(day(0), "01:00:00", 1800, 2), sleep(day(1), "23:00:00", 3600, 3),
                sleep(day(0), "00:00:00", 3600, 3), sleep(day(2), "22:00:00", 600, 1), sleep(day(9), "22:00:00", 600, 1)));

        // The night query keeps the 23:00 entry of day(1) and both day(0) entries, and leaves out
        // day(2). They come back as the day(1) entry, then 00:00 (3600 s), then 01:00 (1800 s).
        List<Sleep> night = success(new GetSleepByDate(repository), new GetSleepByDate.RequestValues(day(0), day(1))).getData();
        assertEquals(3, night.size());
        assertEquals(day(1), night.get(0).getDate());
        assertEquals(3600, night.get(1).getDuration());
        assertEquals(1800, night.get(2).getDuration());

        // One instance serves both runs, and both start before either is awaited, so each Answer
        // must get its own request's result.
        GetSleepDuringDate useCase = new GetSleepDuringDate(repository);
        Answer<GetSleepDuringDate.ResponseValue> week = run(useCase, new GetSleepDuringDate.RequestValues(day(0), day(8)));
        Answer<GetSleepDuringDate.ResponseValue> twoDays = run(useCase, new GetSleepDuringDate.RequestValues(day(1), day(2)));
        // day(0) to day(8) covers every entry except the one on day(9).
        assertEquals(4, week.await().response.getData().size());
        List<Sleep> range = twoDays.await().response.getData();
        // day(1) to day(2) comes back with day(2) first.
        assertEquals(2, range.size());
        assertEquals(day(2), range.get(0).getDate());
        assertEquals(day(1), range.get(1).getDate());
        // Unlike GetStepsByDate, an empty range here succeeds with an empty list.
        assertEquals(0, success(useCase, new GetSleepDuringDate.RequestValues(day(3), day(5))).getData().size());
    }

    @Test
    public void userAndDeviceAreSavedThenLoadedAsOneRowAndFailWhenNoneIsStored() throws Exception {
        UserRepository users = UserRepository.getInstance();
        // With no user stored, the use case fails.
        assertTrue(fails(new GetUserInfo(users), new GetUserInfo.RequestValues()));
        // The null id makes the first save insert. The id is then read from this same object, and
        // the later check against loaded.getId() relies on that.
        User user = new User(null, "Ann", "/sdcard/avatar.png", 1, 170, 60, 8000, 190);
        success(new SaveUserInfo(users), new SaveUserInfo.RequestValues(user));
        // Saved again without id (as AcMain does after a goal change): it replaces the stored user.
        success(new SaveUserInfo(users), new SaveUserInfo.RequestValues(new User(null, "Ann", null, 1, 170, 60, 10000, 190)));
        User loaded = success(new GetUserInfo(users), new GetUserInfo.RequestValues()).getData();
        // The second save, also without an id, kept the first row's id and took the new goal,
        // leaving a single row.
        assertEquals(user.getId(), loaded.getId());
        assertEquals(10000, loaded.getGoal());
        assertEquals(170, loaded.getHeight());
        assertEquals(1, DBManager.getDaoSession().getUserDao().count());

        DevicesRepository devices = DevicesRepository.getInstance();
        // Devices follow the same pattern: the use case fails while nothing is stored, then each
        // save replaces the single row.
        assertTrue(fails(new GetDeviceInfo(devices), new GetDeviceInfo.RequestValues()));
        DeviceInfo info = new DeviceInfo();
        info.setName("S29");
        info.setChipType("nrf52");
        info.setAddress("C0:11:22:33:44:55");
        info.setFirmwareVersion("1.0.2");
        // Each save builds a fresh entity from the DeviceInfo, and the second one differs only in
        // firmware version.
        success(new SaveDeviceInfo(devices), new SaveDeviceInfo.RequestValues(DeviceInfo.toEntity(info)));
        info.setFirmwareVersion("1.0.3");
        success(new SaveDeviceInfo(devices), new SaveDeviceInfo.RequestValues(DeviceInfo.toEntity(info)));
        Device device = success(new GetDeviceInfo(devices), new GetDeviceInfo.RequestValues()).getData();
        // fromEntity needs a Context, which here is the test application.
        DeviceInfo shown = DeviceInfo.fromEntity(RuntimeEnvironment.getApplication(), device);
        assertEquals("S29", shown.getName());
        assertEquals("1.0.3", shown.getFirmwareVersion());
        assertEquals("C0:11:22:33:44:55", shown.getAddress());
        assertEquals(1, DBManager.getDaoSession().getDeviceDao().count());
    }

    @Test
    public void sportDetailsAreStoredPerSportAndReplacedWhenSavedAgain() {
        SportDetailRepository repository = SportDetailRepository.getInstance();
        // Three points for sport 1 and one for sport 2. The second save has only two points of
        // sport 1, and they are out of order.
        repository.saveSportDetails(Arrays.asList(point(1, 100, 0.1), point(1, 101, 0.2), point(1, 102, 0.3), point(2, 50, 0.5)));
        repository.saveSportDetails(Arrays.asList(point(1, 101, 0.2), point(1, 100, 0.1)));

        List<SportDetail> loaded = new ArrayList<>();
        SportDetailDataSource.GetSportDetailsCallback callback = new SportDetailDataSource.GetSportDetailsCallback() {
            @Override
            public void onSportDetailsLoaded(List<SportDetail> sportDetailList) {
                loaded.addAll(sportDetailList);
            }

            @Override
            public void onDataNotAvailable() {
                // Adds null so that a call to this path shows up in the list.
                loaded.add(null);
            }
        };
        // Sport 1 keeps only the two points of the last save, sorted by start time, so the third
        // point from the first save is gone.
        repository.getSportDetails(1, callback);
        assertEquals(2, loaded.size());
        assertEquals(100, loaded.get(0).getStart_time());
        assertEquals(101, loaded.get(1).getStart_time());
        // Sport 3 has no points, so the callback takes the not-available path and null lands at
        // index 2.
        repository.getSportDetails(3, callback);
        assertEquals(null, loaded.get(2));
    }
}
