/*
 * Drives the firmware update flow end to end against a paired Watch and a release server from
 * rig.hosts(). Each test publishes a release, taps the update cell on the main grid and, where a
 * newer version exists, confirms the dialog and reads the state text of the update screen the app
 * starts. setUp pairs an S11 and fills the image with a fixed pattern before any test body runs,
 * so the tests can compare the bytes the watch assembled, its reported version and the OTA frames
 * it logged.
 */
package com.prileren.android.tsport3.presentation.ota;

import static com.prileren.android.tsport3.AppRig.idle;
import static com.prileren.android.tsport3.AppRig.open;
import static com.prileren.android.tsport3.AppRig.started;
import static com.prileren.android.tsport3.AppRig.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prileren.android.tsport3.AppRig;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.entity.GridItem;
import com.prileren.android.tsport3.newface.entity.MenuSettingItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Watch;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    @Rule
    public final AppRig rig = new AppRig();
    private final byte[] firmware = new byte[1000];
    private Watch watch;

    @Before
    public void setUp() {
        for (int i = 0; i < firmware.length; i++) {
            // Multiplying by 31 and keeping the low byte makes neighbouring bytes differ (index 9
            // gives 279, stored as 23), so a chunk written at the wrong offset fails the array
            // comparison.
            firmware[i] = (byte) (i * 31);
        }
        watch = rig.pair(Watch.Family.S11);
    }

    /** Taps the Device tab's "update firmware" cell. */
    private void tapUpdateFirmware() {
        AdapterView<?> grid = rig.start().findViewById(R.id.dragGridView);
        // The loop does not stop at the first match, so every cell holding the update entry is
        // clicked.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((GridItem) grid.getItemAtPosition(i)).menuSetting == MenuSettingItem.UPDATE_FIRMWARE) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    /** Taps the cell, confirms the new version and opens the update screen the app starts. */
    private TextView update() {
        tapUpdateFirmware();
        // The version dialog appears only after the check completes, so its positive button is
        // read only once a dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return open(FirmwareUpdateActivity.class, started(FirmwareUpdateActivity.class)).findViewById(R.id.ota_state);
    }

    @Test
    public void anUpdateFromTheServerResumesWhereTheWatchStoppedAndReachesItWholeWithOneResendAndOnlyOnce() throws Exception {
        rig.hosts().ota.release("S11", "1.0.4", firmware);
        watch.firmwareTransfer = new Watch.Transfer(); // an earlier try of 1.0.4 stopped after 200 bytes
        watch.firmwareTransfer.name = "1.0.4";
        watch.firmwareTransfer.bytes.write(firmware, 0, 200);
        // The watch refuses the chunk at offset 400 one time, so the app has to send it again.
        watch.refuseOnce = 400;
        TextView state = update();
        waitFor(() -> rig.app.getString(R.string.ota_success).equals(state.getText().toString()));
        watch.dropLink(); // the link drops and comes back with the update screen still open
        waitFor(watch::isConnected);
        // Ten seconds of idle time give the app room to start the transfer over after the
        // reconnect; the frame list below shows that it does not.
        idle(10000);

        Watch.Transfer transfer = watch.firmwareTransfer;
        assertArrayEquals(firmware, transfer.bytes.toByteArray());
        assertTrue(transfer.md5Ok);
        assertEquals("1.0.4", watch.firmware);
        List<Integer> offsets = new ArrayList<>();
        for (byte[] frame : watch.received(Watch.OTA)) {
            // For frames whose byte 6 is 1, bytes 9 to 11 are read as a big-endian 24-bit offset
            // and collected in order.
            if (frame[6] == 1) {
                offsets.add((frame[9] & 0xff) << 16 | (frame[10] & 0xff) << 8 | frame[11] & 0xff);
            }
        }
        // Resuming after the 200 bytes already held, 200-byte chunks cover the 1000-byte image in
        // four sends, with 400 sent twice after its refusal; a sixth entry would mean the
        // reconnect sent data again.
        assertEquals("[200, 400, 400, 600, 800]", offsets.toString());
    }

    @Test
    public void aFirmwareNotMatchingItsMd5FailsBeforeReachingTheWatch() throws Exception {
        rig.hosts().ota.release("S11", "1.0.4", firmware, "0123456789abcdef0123456789abcdef");
        TextView state = update();
        waitFor(() -> rig.app.getString(R.string.ota_download_failed).equals(state.getText().toString()));

        // No OTA frame and the version still at the paired 1.0.3 show that the mismatching
        // download stopped before any transfer.
        assertTrue(watch.received(Watch.OTA).isEmpty());
        assertEquals("1.0.3", watch.firmware);
    }

    @Test
    public void noNewerVersionOnTheServerShowsNoNewFirmware() throws Exception {
        rig.hosts().ota.release("S11", "1.0.3", firmware);
        tapUpdateFirmware();
        waitFor(() -> rig.app.getString(R.string.update_no_firmware).equals(ShadowToast.getTextOfLatestToast()));
        // A release equal to the watch's 1.0.3 gives only a toast, and no confirm dialog appears.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
