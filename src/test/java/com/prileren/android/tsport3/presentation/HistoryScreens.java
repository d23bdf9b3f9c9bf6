package com.prileren.android.tsport3.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.prileren.android.tsport3.newface.activity.AcMain;

import java.time.Duration;
import java.util.concurrent.Callable;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the history screens the way the app does and reads what they show. */
public final class HistoryScreens {

    private HistoryScreens() {
    }

    public static long day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toDate().getTime();
    }

    public static void init() {
        JodaTimeAndroid.init(RuntimeEnvironment.getApplication());
    }

    /** Taps a row of AcMain's home tab and starts the screen it asks for. */
    public static <T extends Activity> T openFromHome(int rowId, Class<T> screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main.findViewById(rowId).performClick();
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the use cases' callbacks have come back. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    public static void waitFor(Callable<Boolean> shown) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!shown.call() && System.currentTimeMillis() < end) {
            settle();
        }
        assertTrue("not shown", shown.call());
    }

    /** The page a FragmentPagerAdapter made at a position of the pager. */
    public static Fragment page(FragmentManager fm, int pagerId, int position) {
        return fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    public static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.prileren.android.tsport3.R.id.contentFrame);
    }

    public static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    public static void click(Fragment fragment, int id) throws InterruptedException {
        View view = fragment.getView().findViewById(id);
        view.performClick();
        settle();
    }
}
