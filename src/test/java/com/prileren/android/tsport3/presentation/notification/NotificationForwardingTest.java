/*
 * Checks which phone notifications reach the watch from AppRig.connect, and in what form, through
 * a NotificationCollectorService built directly. pair() must run before post(), since post() hands
 * each notification to the listener that pair() creates. The tests also cover the call, SMS and
 * per-app switches on the settings screens and the allow list read back from its file. They also
 * cover the other-apps list's progress dialog and the boot receiver's log line.
 */
package com.prileren.android.tsport3.presentation.notification;

import static com.prileren.android.tsport3.AppRig.holder;
import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.next;
import static com.prileren.android.tsport3.AppRig.open;
import static com.prileren.android.tsport3.AppRig.text;
import static com.prileren.android.tsport3.AppRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.AcSelectNotifyApplication;
import com.prileren.android.tsport3.presentation.NotificationSettings.NotificationSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.Watch;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class NotificationForwardingTest {
    @Rule
    public final AppRig rig = new AppRig();
    /**
     * The watch from the latest pair() call; its notes list collects the notifications it has
     * received.
     */
    private Watch watch;
    private NotificationCollectorService listener;

    private void pair(Watch.Family family) {
        watch = rig.connect(family);
        // The system binds the listener once the user grants it notification access.
        listener = Robolectric.buildService(NotificationCollectorService.class).create().get();
    }

    /**
     * Posts a notification with the given package, id, title and text on channel "c", then idles
     * 300 ms so forwarding can finish before the caller checks the watch.
     */
    private void post(String pkg, int id, String title, String text) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(title).setContentText(text).build();
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, id, null, 10000, 0, n, Process.myUserHandle(), null, n.when));
        idle(300);
    }

    /**
     * Registers a package with the given label in Robolectric's package manager, so label lookups
     * for that package return it.
     */
    private static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The row's switch, once the list is shown. */
    private static Switch row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.notification_settings_rv);
        return holder(list, position).itemView.findViewById(R.id.package_switch);
    }

    @Test
    public void anAllowedAppsNotificationReachesAnS11AsItsFrame() {
        // It is forwarded to an S11 as a note carrying the installed label, the title, the text,
        // the notification id and type 3.
        install("com.whatsapp", "WhatsApp");
        pair(Watch.Family.S11);
        post("com.whatsapp", 7, "Ann", "See you at 8");
        waitFor(() -> !watch.notes.isEmpty());
        Watch.Note note = watch.notes.get(0);
        assertEquals("WhatsApp", note.app);
        assertEquals("Ann", note.title);
        assertEquals("See you at 8", note.text);
        assertEquals(7, note.id);
        assertEquals(3, note.type);
    }

    @Test
    public void anAllowedAppsNotificationReachesAnS29AsA1AndItsTextWhenTheWatchAsksThenTheNextOneToo() {
        install("com.tencent.mm", "WeChat");
        // An S29 first gets a push whose first byte is 0xa1, with no note. The text follows only
        // once the watch asks through notificationDetail.
        pair(Watch.Family.S29);
        post("com.tencent.mm", 9, "Ann", "See you at 8");
        assertEquals(0xa1, watch.received(Watch.PUSH).get(0)[0] & 0xff);
        assertTrue(watch.notes.isEmpty());
        watch.notificationDetail(true);
        waitFor(() -> !watch.notes.isEmpty());
        assertEquals("See you at 8", watch.notes.get(0).text);
        // The note's app is com.tencent.xin, which is neither the posted package nor its label.
        assertEquals("com.tencent.xin", watch.notes.get(0).app);
        assertEquals(9, watch.notes.get(0).id);

        // A second notification follows the same path and arrives with its own id, 10.
        post("com.whatsapp", 10, "Bob", "Hi");
        watch.notificationDetail(true);
        waitFor(() -> watch.notes.size() == 2);
        assertEquals(10, watch.notes.get(1).id);
    }

    @Test
    public void otherAppsRepeatsAndNotificationsWithoutTextAreNotForwarded() {
        pair(Watch.Family.S11);
        // Of these four, only the first WhatsApp one is forwarded. com.example.chat is not allowed
        // by default, id 3 repeats id 2's title and text, and id 4 has no text.
        post("com.example.chat", 1, "Bob", "Hi");
        post("com.whatsapp", 2, "Ann", "Hi");
        post("com.whatsapp", 3, "Ann", "Hi");
        post("com.whatsapp", 4, "Ann", null);
        assertEquals(1, watch.notes.size());
        // After 5000 ms of idle the same title and text pass again.
        idle(5000);
        post("com.whatsapp", 5, "Ann", "Hi");
        assertEquals(2, watch.notes.size());
        assertEquals(5, watch.notes.get(1).id);
    }

    @Test
    public void theCallAndSmsSwitchesForwardCallsAndMessages() {
        // Every default-list package is installed, using its own name as its label.
        for (String pkg : AllowNotifyApplicationList.DEFAULT_LIST) {
            install(pkg, pkg);
        }
        pair(Watch.Family.S11);
        // A call notification arrives as type 2 and a message as type 1.
        post("com.android.server.telecom", 1, "Missed call", "+1 555 0100");
        post("com.android.mms", 2, "Bob", "Call me");
        assertEquals(2, watch.notes.size());
        assertEquals(2, watch.notes.get(0).type);
        assertEquals(1, watch.notes.get(1).type);

        Activity settings = open(NotificationSettingsActivity.class);
        // Rows 0 and 1 are the call and SMS switches, and both start on.
        Switch call = row(settings, 0), sms = row(settings, 1);
        assertTrue(call.isChecked() && sms.isChecked());
        call.performClick();
        sms.performClick();
        // Scrolled away and back, the rows show what was chosen.
        row(settings, AllowNotifyApplicationList.DEFAULT_LIST.length + 1);
        assertTrue(!row(settings, 0).isChecked() && !row(settings, 1).isChecked());
        // With both switches off, neither the call nor the message reaches the watch, so the count
        // stays at 2.
        post("com.android.server.telecom", 3, "Missed call", "+1 555 0101");
        post("com.android.mms", 4, "Bob", "Call me again");
        assertEquals(2, watch.notes.size());
    }

    @Test
    public void theAppSwitchesPersistInTheAllowList() {
        install("com.whatsapp", "WhatsApp");
        install("com.example.chat", "Chat");
        pair(Watch.Family.S11);
        Activity settings = open(NotificationSettingsActivity.class);
        // Row 2, after the call and SMS rows, is WhatsApp. It starts checked and the click turns
        // it off.
        Switch whatsapp = row(settings, 2);
        assertTrue(whatsapp.isChecked());
        whatsapp.performClick();

        // The other-apps screen lists installed apps; its row labelled Chat is found by its text
        // and switched on.
        settings.findViewById(R.id.rl_other_app).performClick();
        Activity select = next(AcSelectNotifyApplication.class);
        RecyclerView list = select.findViewById(R.id.notification_settings_rv);
        // Fetching row 0 first makes the list shown before its item count is read.
        row(select, 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Switch app = row(select, i);
            if ("Chat".equals(text((View) app.getParent(), R.id.package_text))) {
                app.performClick();
            }
        }

        // A new process reads the list from its file.
        ReflectionHelpers.setStaticField(AllowNotifyApplicationList.class, "INSTANCE", null);
        // With the list reloaded, WhatsApp's notification is dropped and Chat's arrives, so both
        // switch changes were written.
        post("com.whatsapp", 1, "Ann", "Hi");
        post("com.example.chat", 2, "Bob", "Hi");
        assertEquals(1, watch.notes.size());
        assertEquals("Chat", watch.notes.get(0).app);
    }

    @Test
    public void leavingTheOtherAppsListWhileItLoadsClosesItsProgressDialog() {
        // Starting the screen shows a progress dialog while its list loads.
        ActivityController<AcSelectNotifyApplication> select = Robolectric.buildActivity(AcSelectNotifyApplication.class).create().start().resume();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Pressing back and destroying the activity before the load ends must dismiss the dialog.
        // The idle afterwards lets the pending load run out with the activity gone.
        select.get().onBackPressed();
        select.pause().stop().destroy();
        assertFalse(progress.isShowing());
        idle(300);
    }

    @Test
    public void theBootEventReachesTheBootReceiver() {
        final List<String> logged = new ArrayList<>();
        // A tree planted for this test records each logged message.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        });
        try {
            // The boot broadcast is sent through the application, and a short idle delivers it.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            idle(10);
            assertTrue(logged.toString(), logged.contains("BootReceiver onReceive(), action=" + Intent.ACTION_BOOT_COMPLETED));
        } finally {
            // Removing every tree in finally keeps this test's tree from catching logs in later
            // tests, even when the assertion fails.
            Timber.uprootAll();
        }
    }
}
