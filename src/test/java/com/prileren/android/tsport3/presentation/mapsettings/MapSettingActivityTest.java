/*
 * Chooses the AMap option on the map settings screen and checks that a stored run's detail screen
 * then uses the AMap trace fragment instead of the Google one. The run, the detail screen and the
 * fragment lookup come from helpers in SportDetailActivityTest. A user is set on
 * LovewinApplication before the run is stored.
 */
package com.prileren.android.tsport3.presentation.mapsettings;

import static com.prileren.android.tsport3.AppRig.open;
import static com.prileren.android.tsport3.AppRig.waitFor;
import static com.prileren.android.tsport3.presentation.sportdetail.SportDetailActivityTest.fragment;
import static com.prileren.android.tsport3.presentation.sportdetail.SportDetailActivityTest.detail;
import static com.prileren.android.tsport3.presentation.sportdetail.SportDetailActivityTest.saveRun;
import static com.prileren.android.tsport3.presentation.sportdetail.SportDetailActivityTest.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RadioButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.sportdetail.SportDetailActivity;
import com.prileren.android.tsport3.presentation.sportdetail.SportItemAmapTraceFragment;
import com.prileren.android.tsport3.presentation.sportdetail.SportItemGoogleTraceFragment;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapSettingActivityTest {
    @Rule
    public final AppRig rig = new AppRig();

    @Test
    public void choosingAMapSwitchesTheTracePage() {
        LovewinApplication.user = new User(null, "u", "", 0, 175, 70, 8000, 190);
        // saveRun stores one run with the track() points and returns its id for the detail screen.
        long id = saveRun(1, 39.9, 116.4, new DateTime(2024, 3, 10, 9, 0), track());

        MapSettingActivity settings = open(MapSettingActivity.class);
        // Google is selected before any choice is made.
        assertTrue(((RadioButton) settings.findViewById(R.id.map_google)).isChecked());
        settings.findViewById(R.id.map_amap).performClick();

        SportDetailActivity activity = detail(id, false, 1);
        // The test polls until the AMap trace fragment appears, then checks that no Google trace
        // fragment was added alongside it.
        waitFor(() -> fragment(activity, SportItemAmapTraceFragment.class) != null);
        assertNull(fragment(activity, SportItemGoogleTraceFragment.class));
        ViewGroup flayout = fragment(activity, SportItemAmapTraceFragment.class).getView().findViewById(R.id.flayout);
        // The MapView is the first child of the fragment's flayout container.
        AMap map = ((MapView) flayout.getChildAt(0)).getMap();
        // The drawing is awaited until there are four markers and at least one polyline. The last
        // polyline must carry 47 points.
        waitFor(() -> map.getMarkers().size() == 4 && !map.getPolylines().isEmpty());
        assertEquals(47, map.getPolylines().get(map.getPolylines().size() - 1).getPoints().size());
    }
}
