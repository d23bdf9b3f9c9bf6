/*
 * Checks the monthly sport list: how saved sports are grouped into month tabs, which extras a row
 * hands to the detail screen, how pace is printed, and that reloads, view rebuilds and recreation
 * keep tabs and lists consistent. Sports are written straight through the sport DAO or through
 * saveRun from the detail test, and the list is reached the way the home tab reaches it.
 */
package com.prileren.android.tsport3.presentation.sport;

import static com.prileren.android.tsport3.AppRig.content;
import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.next;
import static com.prileren.android.tsport3.AppRig.open;
import static com.prileren.android.tsport3.AppRig.text;
import static com.prileren.android.tsport3.AppRig.waitFor;
import static com.prileren.android.tsport3.presentation.sportdetail.SportDetailActivityTest.saveRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.newface.fragment.HomeFragment1;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.sportdetail.SportDetailActivity;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportActivityTest {

    @Rule
    public final AppRig rig = new AppRig();

    @Before
    public void setUp() {
        // Each test starts with this fixed user profile set, as the detail test does before saving
        // sports.
        LovewinApplication.user = new User(null, "u", "", 0, 175, 70, 8000, 190);
    }

    private static long insert(int type, DateTime start, double km) {
        // The start is stored in whole seconds and every sport lasts 1800 seconds; the id insert
        // returns is handed back so tests can match it against intent extras.
        long t = start.getMillis() / 1000;
        return DBManager.getDaoSession().getSportDao().insert(new Sport(null, type, t, t + 1800, 3000, km, 80, 6.0, 10, 150, 90, 120));
    }

    /** The sport row of the home tab opens the list; the list comes up and waits for its data. */
    private static SportActivity openFromHome() {
        FragmentActivity main = open(FragmentActivity.class);
        // The home fragment is hosted in a plain FragmentActivity, so its sport row can be clicked
        // without the rest of the main screen.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment1()).commitNow();
        main.findViewById(R.id.rl_sport).performClick();
        SportActivity activity = next(SportActivity.class);
        RecyclerView list = activity.findViewById(R.id.sport_rv);
        waitFor(() -> list.getAdapter() != null);
        // Robolectric does not lay the list out by itself; measuring and a 1080 by 1920 layout
        // make it bind the child views that getChildAt returns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void listGroupsSportsByMonthNewestFirst() {
        insert(1, new DateTime(2024, 2, 20, 9, 0), 5.0);
        long newest = insert(4, new DateTime(2024, 3, 10, 9, 0), 12.25);
        insert(9, new DateTime(2024, 3, 2, 9, 0), 2.0);
        SportActivity activity = openFromHome();
        TabLayout tabs = activity.findViewById(R.id.sport_month_tabs);
        RecyclerView list = activity.findViewById(R.id.sport_rv);
        // Two sports in one month and one in the month before give two tabs, newest month first,
        // and the first tab lists its two sports.
        assertEquals(2, tabs.getTabCount());
        assertEquals("2024-03", tabs.getTabAt(0).getText());
        assertEquals("2024-02", tabs.getTabAt(1).getText());
        assertEquals(2, list.getAdapter().getItemCount());
        // The header shows the distance of the newest sport, 12.25, not that of the sport inserted
        // last.
        assertEquals("12.25", text(activity, R.id.tv_last_sport));
        tabs.getTabAt(1).select();
        assertEquals(1, list.getAdapter().getItemCount());
        tabs.getTabAt(0).select();

        // The first row of the newest month is the newest sport; its id arrives as a string extra
        // and its type as an int extra.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(newest), detail.getStringExtra("sportId"));
        assertFalse(detail.getBooleanExtra("isRunIndoor", true));
        assertEquals(4, detail.getIntExtra("SportType", -1));
    }

    @Test
    public void paceIsShownAsTheMinutesAndSecondsSaved() {
        // 2 km in 612 s is 5:06 per km: written unpadded it read as 5'60", and 5.06 * 100 is
        // 505.99999
        saveRun(1, 52.2, 21.0, new DateTime(2024, 3, 10, 9, 0), 0, 0, 2.0, 612);
        SportActivity activity = openFromHome();
        RecyclerView list = activity.findViewById(R.id.sport_rv);
        assertEquals("5'6\"", text(list.getChildAt(0), R.id.sport_pace_text));
        // and so in the detail the row opens
        list.getChildAt(0).performClick();
        SportDetailActivity detail = next(SportDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.common_pace) != null && !text(detail, R.id.common_pace).isEmpty());
        assertEquals("5'6\"", text(detail, R.id.common_pace));
    }

    @Test
    public void ropeSkippingAndBadmintonOfTheS29StayInTheList() {
        insert(10, new DateTime(2024, 3, 10, 9, 0), 1.0);
        insert(11, new DateTime(2024, 3, 9, 9, 0), 1.5);
        insert(1, new DateTime(2024, 3, 8, 9, 0), 5.0);
        SportActivity activity = openFromHome();
        // Types 10 and 11 are listed beside type 1, three rows in all.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.sport_rv)).getAdapter().getItemCount());
    }

    @Test
    public void listShownAgainKeepsOneTabPerMonth() {
        insert(1, new DateTime(2024, 2, 20, 9, 0), 5.0);
        insert(4, new DateTime(2024, 3, 10, 9, 0), 12.25);
        SportActivity activity = openFromHome();
        SportFragment fragment = (SportFragment) content(activity);
        TabLayout tabs = activity.findViewById(R.id.sport_month_tabs);

        // a reload after a sport of a new month: each month once, each tab its own month's list
        insert(9, new DateTime(2024, 4, 2, 9, 0), 2.0);
        fragment.reload();
        // The wait ends once a third tab appears; a count of exactly three shows that the reload
        // did not add the earlier months again.
        waitFor(() -> tabs.getTabCount() > 2);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        // The third tab is the oldest month and lists its one sport; the middle month's list would
        // hold two.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.sport_rv)).getAdapter().getItemCount());

        // its view made again (as a pager does with a page out of sight): the new list is filled
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // After attach the view is new, so the list is looked up again and must be filled, with
        // the new month now in the first tab.
        RecyclerView list = activity.findViewById(R.id.sport_rv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("2024-04", ((TabLayout) activity.findViewById(R.id.sport_month_tabs)).getTabAt(0).getText());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void recreatedListDoesNotCrash() {
        insert(1, new DateTime(2024, 3, 10, 9, 0), 5.0);
        // a rotation: the restored fragment may come without a presenter; then it closes the screen
        Robolectric.buildActivity(SportActivity.class).setup().recreate();
        // The test passes if half a second of idle time after the recreation throws nothing.
        idle(500);
    }
}
