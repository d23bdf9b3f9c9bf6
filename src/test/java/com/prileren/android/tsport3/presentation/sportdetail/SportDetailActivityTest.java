/*
 * Checks the sport detail screen for outdoor and indoor sports: the map track and its markers,
 * kilometre splits and charts, page rebuilds, recreation, deletion and going back during a read.
 * The public static helpers are shared with the sport list test: saveRun stores data through the
 * repositories the app uses, track builds a fixed outdoor run, detail opens the screen with the
 * three extras it reads, and fragment searches the nested pager pages.
 */
package com.prileren.android.tsport3.presentation.sportdetail;

import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.SportDetailRepository;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.widget.SpeedProgress;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SportDetailActivityTest {

    @Rule
    public final AppRig rig = new AppRig();

    @Before
    public void setUp() {
        // the profile the app loads at start; saving a sport works out its calories from it
        LovewinApplication.user = new User(null, "u", "", 0, 175, 70, 8000, 190);
    }

    /**
     * Saves a sport as a recorded track is saved (summary, then its points), from pairs of km and
     * seconds since the start, heading north from lat, lon (0, 0: no fix). Returns the sport id.
     */
    public static long saveRun(int type, double lat, double lon, DateTime start, double... kmAndSeconds) {
        List<SportDetail> points = new ArrayList<>();
        // Each pass takes one km value and one seconds value; an odd-length array would read past
        // its end on the last pair.
        for (int i = 0; i < kmAndSeconds.length; i += 2) {
            SportDetail p = new SportDetail();
            p.setSport_type(type);
            // The timestamp is the start in whole seconds plus the pair's elapsed seconds.
            p.setStart_time(start.getMillis() / 1000 + (long) kmAndSeconds[i + 1]);
            p.setDistance(kmAndSeconds[i]);
            // i counts array slots in steps of two, so steps run 0, 40, 80 and heart rate follows
            // 120 + i % 7.
            p.setSteps(i * 20);
            p.setSpeed(15);
            p.setHeartrate(120 + i % 7);
            p.setDriftRate(160);
            // 0.009 degrees of latitude is about one kilometre, so each point lies its own
            // distance north of the start; a start latitude of 0 keeps every point at 0.
            p.setLatitude(lat == 0 ? 0 : lat + kmAndSeconds[i] * 0.009);
            p.setLongitude(lon);
            points.add(p);
        }
        // The summary is saved first and its callback saves the points; the id is then read from
        // the first point, and an empty array makes get(0) throw.
        SportRepository.getInstance().saveSportByDetail(points, details -> SportDetailRepository.getInstance().saveSportDetails(details));
        return points.get(0).getSport_id();
    }

    /** Points every 50 m: the first km in 240 s, the second in 200 s, then 0.3 km in 60 s. */
    public static double[] track() {
        // Forty-seven points: index i is at i * 0.05 km, from 0 to 2.3 km. Up to i = 20 each 50 m
        // takes 12 s, so 1.0 km is reached at 240 s; after that each takes 10 s, giving 2.0 km at
        // 440 s (i = 40) and 2.3 km at 500 s (i = 46).
        double[] t = new double[94];
        for (int i = 0; i <= 46; i++) {
            t[2 * i] = i * 5 / 100.0;
            t[2 * i + 1] = i <= 20 ? i * 12 : 240 + (i - 20) * 10;
        }
        return t;
    }

    public static SportDetailActivity detail(long sportId, boolean indoor, int type) {
        // The id travels as a string extra, beside the indoor flag and the sport type.
        return Robolectric.buildActivity(SportDetailActivity.class, new Intent().putExtra("sportId", String.valueOf(sportId))
                .putExtra("isRunIndoor", indoor).putExtra("SportType", type)).setup().get();
    }

    /** The screen's fragment of that class, also among the fragments' own (the pager's pages). */
    public static <T> T fragment(SportDetailActivity activity, Class<T> cls) {
        // Breadth-first search: each fragment's children are appended while the list is walked and
        // the loop bound is re-read on every pass, so nested pages are reached; the first match in
        // that order is returned, or null when none matches.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (cls.isInstance(all.get(i))) {
                return cls.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    @Test
    public void outdoorRunDrawsItsTrackAndKilometreSplits() {
        long id = saveRun(1, 39.9, 116.4, new DateTime(2024, 3, 10, 9, 0), track());
        SportDetailActivity activity = detail(id, false, 1);
        // The trace page appears only after loading, so the test waits for it before reaching the
        // MapView inside its frame.
        waitFor(() -> fragment(activity, SportItemGoogleTraceFragment.class) != null);
        ViewGroup flayout = fragment(activity, SportItemGoogleTraceFragment.class).getView().findViewById(R.id.flayout);
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) flayout.getChildAt(0)).getMapAsync(m -> map[0] = m);
        // Map drawing is asynchronous; the wait ends once all four markers and at least one
        // polyline exist.
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 4 && !map[0].getPolylines().isEmpty());

        // start, the 1 km and 2 km markers, end; the last polyline holds the whole track, converted
        // to the maps' grid (in Beijing about 600 m east and 150 m north of the raw fix)
        assertEquals(R.drawable.start_point_marker, map[0].getMarkers().get(0).getIcon().getResourceId());
        assertEquals(R.drawable.end_point_marker, map[0].getMarkers().get(3).getIcon().getResourceId());
        List<com.google.android.gms.maps.model.LatLng> line = map[0].getPolylines().get(map[0].getPolylines().size() - 1).getPoints();
        // One map point per saved point, 47 in all.
        assertEquals(47, line.size());
        assertEquals(0.0062, line.get(0).longitude - 116.4, 0.0008);
        assertEquals(0.0013, line.get(0).latitude - 39.9, 0.0005);
        assertEquals(line.get(0), map[0].getMarkers().get(0).getPosition());

        ViewGroup rows = activity.findViewById(R.id.common_km_sections);
        // From track(): 240 s for the first km prints 4'00'', 200 s for the second prints 3'20''
        // and counts as fast, and the remaining 0.3 km forms a third row marked last.
        assertEquals(3, rows.getChildCount());
        SpeedProgress km1 = (SpeedProgress) rows.getChildAt(0), km2 = (SpeedProgress) rows.getChildAt(1);
        assertEquals("4'00''", km1.getValues());
        assertFalse(km1.isFast());
        assertEquals("3'20''", km2.getValues());
        assertTrue(km2.isFast());
        assertTrue(((SpeedProgress) rows.getChildAt(2)).isLast);
        // The speed chart holds one value per saved point.
        assertEquals(47, ((LineChart) activity.findViewById(R.id.common_speed_chart)).getData().getDataSet().getYVals().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_map_space).getVisibility());
    }

    @Test
    public void aNewViewOfTheTracePageKeepsOneSummaryAndDrawsItsMapOnce() {
        long id = saveRun(1, 39.9, 116.4, new DateTime(2024, 3, 10, 9, 0), track());
        SportDetailActivity activity = detail(id, false, 1);
        waitFor(() -> fragment(activity, SportItemGoogleTraceFragment.class) != null);
        idle(500);
        // as a pager does with a page out of sight
        Fragment page = fragment(activity, SportItemGoogleTraceFragment.class);
        // The page is detached and attached through the manager that holds it, which can be a
        // child manager of another fragment.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) ((ViewGroup) page.getView().findViewById(R.id.flayout)).getChildAt(0)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null && map[0].getMarkers().size() >= 4);
        idle(500);
        // After another half second exactly four markers remain, so the rebuilt page did not draw
        // its markers twice, and only one summary fragment sits at the top level.
        assertEquals(4, map[0].getMarkers().size());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SportCommonFragment).count());
    }

    @Test
    public void indoorRunShowsNoMap() {
        // Three points with no fix, at 0, 0.5 and 1.2 km; with the indoor flag the map frame stays
        // empty and the map space is hidden.
        long id = saveRun(3, 0, 0, new DateTime(2024, 3, 10, 9, 0), 0, 0, 0.5, 150, 1.2, 360);
        SportDetailActivity activity = detail(id, true, 3);
        waitFor(() -> activity.findViewById(R.id.common_speed_chart) != null
                && ((LineChart) activity.findViewById(R.id.common_speed_chart)).getData() != null);
        ViewGroup flayout = fragment(activity, SportItemGoogleTraceFragment.class).getView().findViewById(R.id.flayout);
        assertEquals(0, flayout.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.common_map_space).getVisibility());
        // The cadence chart holds one value per point, three here.
        assertEquals(3, ((LineChart) activity.findViewById(R.id.common_cadence_chart)).getData().getDataSet().getYVals().size());
    }

    @Test
    public void goingBackWhileTheTrackIsReadDropsItsResult() throws InterruptedException {
        long id = saveRun(1, 39.9, 116.4, new DateTime(2024, 3, 10, 9, 0), track());
        // The same steps run with the Google map setting on and then off.
        for (boolean google : new boolean[]{true, false}) {
            LovewinApplication.getConfiguration().setGoogleMap(rig.app, google);
            ActivityController<SportDetailActivity> screen = Robolectric.buildActivity(SportDetailActivity.class,
                    new Intent().putExtra("sportId", String.valueOf(id)).putExtra("isRunIndoor", false).putExtra("SportType", 1)).setup();
            idle(500);
            // read again; the user goes back before the main thread takes what the reading thread hands over
            fragment(screen.get(), SportDetailFragment.class).reload();
            // The real sleep gives the reading thread time to finish; the back press and destroy
            // come before the idle in which the main thread takes its result, and the test passes
            // if nothing throws.
            Thread.sleep(300);
            screen.get().findViewById(R.id.left_image).performClick();
            screen.pause().stop().destroy();
            idle(500);
        }
    }

    @Test
    public void deleteRemovesTheSportAndItsPoints() {
        long id = saveRun(1, 39.9, 116.4, new DateTime(2024, 3, 10, 9, 0), track());
        long other = saveRun(1, 39.9, 116.4, new DateTime(2024, 3, 11, 9, 0), 0, 0, 1.5, 500);
        SportDetailActivity activity = detail(id, false, 1);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu fills after loading; its single item opens a popup holding the delete
        // button.
        waitFor(() -> toolbar.getMenu().size() == 1);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_delete).performClick();

        assertTrue(activity.isFinishing());
        assertNull(DBManager.getDaoSession().getSportDao().load(id));
        // The other sport saved two points, so two detail rows left mean all 47 points of the
        // deleted sport went with it.
        assertEquals(2, DBManager.getDaoSession().getSportDetailDao().count());
        assertEquals(other, DBManager.getDaoSession().getSportDetailDao().loadAll().get(0).getSport_id());
    }

    @Test
    public void recreatedScreenShowsTheSportAgain() {
        long id = saveRun(3, 0, 0, new DateTime(2024, 3, 10, 9, 0), 0, 0, 0.5, 150, 1.2, 360);
        ActivityController<SportDetailActivity> screen = Robolectric.buildActivity(SportDetailActivity.class,
                new Intent().putExtra("sportId", String.valueOf(id)).putExtra("isRunIndoor", true).putExtra("SportType", 3)).setup();
        idle(500);
        // The half-second idle before and after the recreation lets the first load and the
        // restored screen's load both run.
        screen.recreate();
        idle(500);
        // the summary the new trace page put on top of the screen
        List<Fragment> all = screen.get().getSupportFragmentManager().getFragments();
        View summary = all.get(all.size() - 1).getView();
        waitFor(() -> ((LineChart) summary.findViewById(R.id.common_cadence_chart)).getData() != null);
        assertEquals(3, ((LineChart) summary.findViewById(R.id.common_cadence_chart)).getData().getDataSet().getYVals().size());
    }
}
