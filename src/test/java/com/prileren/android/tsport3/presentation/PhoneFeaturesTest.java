/*
 * Drives the call, find-phone, vibration and music features once per watch family under
 * Robolectric. setUp makes the ringtone playable and connects a Watch. Each test then either
 * raises a phone-side event or sends a command from the Watch, advances the main looper with idle,
 * and checks the result. That result is what the Watch recorded or what the family's service did:
 * its log, its ringtone, its vibrator, or the broadcasts and activity it started.
 */
package com.prileren.android.tsport3.presentation;

import static com.prileren.android.tsport3.AppRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.s11.WatchS11Service;
import com.prileren.android.tsport3.s29.WatchS29Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.ServiceHost;
import standin.Watch;

/** What the watch asks of the phone and what the phone tells it about calls, for each family. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhoneFeaturesTest {
    /**
     * Each row pairs a family with the service class whose instance, log tag and fields the tests
     * inspect; the name puts the family into each test's name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> families() {
        return Arrays.asList(new Object[]{Watch.Family.S11, WatchS11Service.class}, new Object[]{Watch.Family.S29, WatchS29Service.class});
    }

    @Rule
    public final AppRig rig = new AppRig();
    /**
     * Reads rig.app while the test object is built, so rig must stay declared above this field,
     * since field initializers run top to bottom.
     */
    private final Application app = rig.app;
    private final Watch.Family family;
    private final Class<? extends Service> service;
    private Watch watch;

    public PhoneFeaturesTest(Watch.Family family, Class<? extends Service> service) {
        this.family = family;
        this.service = service;
    }

    /** The phone's contacts: one, Ann. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers any lookup with a one-column cursor that holds Ann only when the last path
         * segment is exactly +15550100; any other number gets an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
            if ("+15550100".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Ann"});
            }
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods do nothing, as
         * only query is used here.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        // The phone's default ringtone and Android's fallback sound (played once a ringtone was
        // stopped), playable by Robolectric's MediaPlayer; the ringer is on.
        Uri ringtone = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        // MediaInfo(60000, 0) gives the sound a one-minute length and no preparation delay, long
        // enough to outlast the 15-second find-phone run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Maps every file-descriptor data source to the key fallbackring, so a sound opened by
        // descriptor finds the media info registered on the next line.
        DataSource.setFileDescriptorTransform((fd, offset) -> "fallbackring");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("fallbackring"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        watch = rig.connect(family);
    }

    /**
     * The system's call-state change, as Android's telephony registry tells the listeners (with the
     * number; Robolectric's setCallState drops it outside RINGING, where Android passes "" or it).
     */
    private void callState(int state, String number) {
        // The shadow's fields are what the manager reports back, so setting them first lets a
        // listener that re-reads the manager see the same state and number it is handed.
        Object shadow = Shadow.extract(app.getSystemService(TelephonyManager.class));
        ReflectionHelpers.setField(shadow, "callState", state);
        ReflectionHelpers.setField(shadow, "incomingPhoneNumber", number);
        // getListenersForFlags is reached by reflection on the shadow; only listeners registered
        // for LISTEN_CALL_STATE are called.
        Iterable<PhoneStateListener> listeners = ReflectionHelpers.callInstanceMethod(shadow, "getListenersForFlags",
                ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        for (PhoneStateListener listener : listeners) {
            listener.onCallStateChanged(state, number);
        }
        // Lets whatever the listeners post reach the Watch before the caller asserts.
        idle(300);
    }

    @Test
    public void aRingingCallShowsTheCallersNameAndItsEndTheNumberAndTheWatchCanRejectIt() {
        // Registered under the contacts authority, the provider above makes the name lookup for
        // the ringing number resolve to Ann.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        callState(TelephonyManager.CALL_STATE_RINGING, "+15550100");
        callState(TelephonyManager.CALL_STATE_IDLE, "+15550100");
        // The last two reports are the ringing call, prefixed 0 and carrying the name, then the
        // end of the call, prefixed 1 and carrying the number.
        assertEquals("0 Ann", watch.calls.get(watch.calls.size() - 2));
        assertEquals("1 +15550100", watch.calls.get(watch.calls.size() - 1));

        // Clearing the log first means the match below can only come from the watch's command.
        ShadowLog.clear();
        watch.callCommand(0);
        idle(300);
        // The service logs under its own simple class name, so the tag differs between the two
        // families.
        assertTrue(ShadowLog.getLogsForTag(service.getSimpleName()).stream().anyMatch(log -> "End call.".equals(log.msg)));
    }

    @Test
    public void findPhoneRingsUntilTheWatchStopsItOr15Seconds() {
        // The ringtone is read from the running service's mRingtoneAlarm field, so the checks see
        // the very object the service starts and stops.
        Ringtone ringtone = ReflectionHelpers.getField(ServiceHost.install().get(service), "mRingtoneAlarm");
        watch.findPhone(true);
        idle(100);
        assertTrue(ringtone.isPlaying());
        watch.findPhone(false);
        idle(100);
        assertFalse(ringtone.isPlaying());
        watch.findPhone(true);
        // 14 000 ms after the start it still plays; after 1 100 ms more, at 15.1 s, it must have
        // stopped on its own.
        idle(14000);
        assertTrue(ringtone.isPlaying());
        idle(1100);
        assertFalse("stops after 15 s", ringtone.isPlaying());
    }

    @Test
    public void theServicesVibrateBuzzesOnUntilTheAlertIsStopped() {
        Object binder = ReflectionHelpers.getField(ServiceHost.install().get(service), "mBinder");
        // playViberate is called straight on the service's binder, not through the Watch.
        ReflectionHelpers.callInstanceMethod(binder, "playViberate");
        idle(2000);
        // Still vibrating two seconds on, so the buzz is not a single short pulse.
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        // stopAlert through the family's helper must end the vibration at once: no idle runs
        // before the check.
        LwBluetoothManager.getInstance().getWearableHelper().stopAlert();
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    /**
     * Collects the key codes of media-button broadcasts, keeping only ACTION_UP events so a press
     * sent as down and up counts once; broadcasts with other actions are skipped.
     */
    private List<Integer> mediaKeys() {
        List<Integer> keys = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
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
        // Clearing first leaves mediaKeys only this test's broadcasts.
        shadowOf(app).clearBroadcastIntents();
        // Command 5 must reach the phone as KEYCODE_MEDIA_NEXT and command 3, below, as
        // KEYCODE_VOLUME_UP.
        watch.musicControl(5);
        idle(100);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicControlActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the screen through create, start and resume with the intent the service
        // started.
        ActivityController<MusicControlActivity> music = Robolectric.buildActivity(MusicControlActivity.class, next).setup();
        idle(200);
        // A second command while the screen is still up comes to it as a new intent.
        watch.musicControl(3);
        idle(100);
        music.newIntent(shadowOf(app).getNextStartedActivity());
        idle(200);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_VOLUME_UP), mediaKeys());
        // One more second of looper time must be enough for the screen to finish itself.
        idle(1000);
        assertTrue(music.get().isFinishing());
    }
}
