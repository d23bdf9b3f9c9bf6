/*
 * Exercises the profile screen: editing attributes through number-picker popups, picking an avatar
 * from the gallery, the camera permission gate on taking a photo, and clearing stored history.
 * Results are read back from the first User row in the database, from the popups and started
 * intents Robolectric records, and, for the goal, from the setting the paired Watch received.
 */
package com.prileren.android.tsport3.presentation.profile;

import static com.prileren.android.tsport3.AppRig.holder;
import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.started;
import static com.prileren.android.tsport3.AppRig.open;
import static com.prileren.android.tsport3.AppRig.text;
import static com.prileren.android.tsport3.AppRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.dao.DaoSession;
import com.prileren.android.tsport3.data.entities.Heartrate;
import com.prileren.android.tsport3.data.entities.Sleep;
import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.entities.Steps;
import com.prileren.android.tsport3.data.entities.User;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.widget.NumberPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final AppRig rig = new AppRig();
    private final Application app = rig.app;

    /** Picks the value of the row's attribute in its number picker. */
    private void pick(RecyclerView rows, int position, int value) {
        // Clicking the row opens its picker in a popup; the short idle lets it show before the
        // latest popup is fetched, and the longer idle after save lets the save run.
        holder(rows, position).itemView.performClick();
        idle(10);
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        ((NumberPicker) window.getContentView().findViewById(R.id.info_picker)).setValue(value);
        window.getContentView().findViewById(R.id.save_button).performClick();
        idle(300);
    }

    private static User user() {
        // Returns the first stored user, or null while the table is still empty, so wait
        // conditions can poll it before the screen has written anything.
        List<User> users = DBManager.getDaoSession().getUserDao().loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    @Test
    public void editingHeightAndGoalSavesTheUserAndSendsTheGoalToTheWatch() {
        Watch watch = rig.pair(Watch.Family.S11);
        rig.start().findViewById(R.id.home_person_img).performClick();
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class, started(ProfileActivity.class)).setup();
        Activity profile = screen.get();
        RecyclerView rows = profile.findViewById(R.id.profile_rv);
        assertEquals("Height", text(holder(rows, 1).itemView, R.id.item_name));

        ((EditText) profile.findViewById(R.id.profile_name)).setText("Ann Lee");
        pick(rows, 1, 182);
        // Turned, the screen is made anew and keeps working.
        profile = screen.recreate().get();
        // The old instance's views are gone after recreation, so the list is looked up again
        // before the second pick.
        rows = profile.findViewById(R.id.profile_rv);
        pick(rows, 3, 12000);
        // Both values must land in the same row: height 182 picked before the recreation and goal
        // 12000 after it.
        waitFor(() -> user() != null && user().getHeight() == 182 && user().getGoal() == 12000);
        assertEquals("Ann Lee", user().getUsername());
        assertEquals("182 cm", text(holder(rows, 1).itemView, R.id.item_value));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // Setting 2 is read as an int from its first four bytes, in ByteBuffer's default
        // big-endian order, and must equal the goal of 12000.
        waitFor(() -> watch.setting(2) != null && ByteBuffer.wrap(watch.setting(2)).getInt() == 12000);
    }

    @Test
    public void anAvatarPickedInTheGalleryIsScaledSavedAndKept() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // An 800 by 800 PNG written to the cache is the picture handed back as the gallery result.
        File picture = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity profile = open(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("fromSettings", true));
        // The user row appears only some time after the screen opens, so the test waits for it
        // before touching the avatar.
        waitFor(() -> user() != null);
        profile.findViewById(R.id.profile_avatar).performClick();
        idle(10);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivering the file's URI as the chooser's result is what drives the scaling and saving.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        String path = LovewinApplication.EXTERNAL_STORAGE_PATH + "avatar.png";
        waitFor(() -> path.equals(user().getAvatar()));
        // A width below 800 shows the saved file was scaled down rather than copied as it was.
        assertTrue(BitmapFactory.decodeFile(path).getWidth() < 800);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void takePhotoWaitsForTheCameraGrant() {
        // Storage is granted and camera denied, so the camera grant is the only one missing when
        // Take photo is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Activity profile = open(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("fromSettings", true));
        profile.findViewById(R.id.profile_avatar).performClick();
        idle(10);
        View take = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo);
        take.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action; the
        // null that follows shows no capture intent was started alongside it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(profile).getNextStartedActivity().getAction());
        assertNull(shadowOf(profile).getNextStartedActivity());

        // The grant only changes the shadow's state and delivers no permission result, so the
        // second tap is what starts the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        take.performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(profile).getNextStartedActivity().getAction());
    }

    @Test
    public void clearDataEmptiesTheTablesAndTheSyncedFiles() throws Exception {
        // One row goes into each of the five tables and an empty .fit file into the storage
        // folder, so the clear has something to remove in every place.
        DaoSession db = DBManager.getDaoSession();
        db.getStepsDao().insert(new Steps());
        db.getSleepDao().insert(new Sleep());
        db.getHeartrateDao().insert(new Heartrate(null, 1, 2, 70));
        db.getSportDao().insert(new Sport());
        db.getSportDetailDao().insert(new SportDetail());
        File folder = new File(LovewinApplication.EXTERNAL_STORAGE_PATH);
        folder.mkdirs();
        File fit = new File(folder, "20240101.fit");
        new FileOutputStream(fit).close();

        Activity profile = open(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("fromSettings", true));
        Button clear = profile.findViewById(R.id.profile_next);
        // Opened from settings, the bottom button carries the clear-data label.
        assertEquals(app.getString(R.string.clear_hitroy_data), clear.getText().toString());
        clear.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sum over all five tables is polled until it reaches zero.
        waitFor(() -> db.getStepsDao().count() + db.getSleepDao().count() + db.getHeartrateDao().count()
                + db.getSportDao().count() + db.getSportDetailDao().count() == 0);
        assertFalse(fit.exists());
        // After 2100 ms of idle time the screen must have finished itself.
        idle(2100);
        assertTrue(profile.isFinishing());
    }
}
