package com.prileren.android.tsport3.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.Ringtone;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.prileren.android.tsport3.s11.WatchS11Service;
import com.prileren.android.tsport3.s29.WatchS29Service;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.ServiceHost;
import standin.Watch;

/** What the watch asks of the phone and what the phone tells it about calls, for both families. */
@RunWith(RobolectricTestRunner.class)
public class PhoneFeaturesTest {
    private static final Object[][] FAMILIES = {{"S11", Watch.Family.S11, WatchS11Service.class}, {"S29", Watch.Family.S29, WatchS29Service.class}};

    /** The phone's contacts: one, Ann. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
            if ("+15550100".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Ann"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void tearDown() {
        PairedWatch.shutdown();
    }

    @Test
    public void aRingingCallShowsTheCallersNameAndItsEndTheNumberAndTheWatchCanRejectIt() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        for (Object[] family : FAMILIES) {
            Watch watch = PairedWatch.pair((String) family[0], (Watch.Family) family[1]);
            PairedWatch.callState(TelephonyManager.CALL_STATE_RINGING, "+15550100");
            PairedWatch.idle(300);
            PairedWatch.callState(TelephonyManager.CALL_STATE_IDLE, "+15550100");
            PairedWatch.idle(300);
            assertEquals(family[0] + "", "0 Ann", watch.calls.get(watch.calls.size() - 2));
            assertEquals("1 +15550100", watch.calls.get(watch.calls.size() - 1));

            ShadowLog.clear();
            watch.callCommand(0);
            PairedWatch.idle(300);
            String tag = ((Class<?>) family[2]).getSimpleName();
            assertTrue(family[0] + " hangs up", ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> "End call.".equals(log.msg)));
        }
    }

    @Test
    public void findPhoneRingsUntilTheWatchStopsItOr15Seconds() {
        for (Object[] family : FAMILIES) {
            Watch watch = PairedWatch.pair((String) family[0], (Watch.Family) family[1]);
            @SuppressWarnings("unchecked")
            Service service = ServiceHost.install().get((Class<? extends Service>) family[2]);
            Ringtone ringtone = ReflectionHelpers.getField(service, "mRingtoneAlarm");
            watch.findPhone(true);
            PairedWatch.idle(100);
            assertTrue(family[0] + " rings", ringtone.isPlaying());
            watch.findPhone(false);
            PairedWatch.idle(100);
            assertFalse(ringtone.isPlaying());
            watch.findPhone(true);
            PairedWatch.idle(14000);
            assertTrue(ringtone.isPlaying());
            PairedWatch.idle(1100);
            assertFalse(family[0] + " stops after 15 s", ringtone.isPlaying());
        }
    }

    private static List<Integer> mediaKeys() {
        List<Integer> keys = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    keys.add(event.getKeyCode());
                }
            }
        }
        return keys;
    }

    @Test
    public void musicControlFromTheWatchSendsTheMediaKey() {
        for (Object[] family : FAMILIES) {
            Watch watch = PairedWatch.pair((String) family[0], (Watch.Family) family[1]);
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
            watch.musicControl(5);
            PairedWatch.idle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MusicControlActivity.class.getName(), next.getComponent().getClassName());
            ActivityController<MusicControlActivity> music = Robolectric.buildActivity(MusicControlActivity.class, next).setup();
            PairedWatch.idle(200);
            // A second command while the screen is still up comes to it as a new intent.
            watch.musicControl(3);
            PairedWatch.idle(100);
            music.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            PairedWatch.idle(200);
            assertEquals(family[0] + "", java.util.Arrays.asList(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_VOLUME_UP), mediaKeys());
            PairedWatch.idle(1000);
            assertTrue(music.get().isFinishing());
        }
    }
}
