/*
 * Launches MainMenuActivity with a camera running, permissions granted and the phone joined to the
 * camera's network. The tests then check the tile layout, what each tile starts and what happens
 * when no camera answers. tap clicks the clickable text inside a tile. startedActivity waits for a
 * started intent and takes it off the queue, so calls in a row see the starts in the order they
 * happened.
 */
package com.solbetro.roprocam;

import static com.solbetro.roprocam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garretro.denver.R;
import com.solbetro.roprocam.activity.BluetoothActivity;
import com.solbetro.roprocam.activity.DeviceSettingActivity;
import com.solbetro.roprocam.activity.LocalFileActivity;
import com.solbetro.roprocam.activity.MainMenuActivity;
import com.solbetro.roprocam.activity.PlayerActivity;
import com.solbetro.roprocam.service.SocketService;
import com.solbetro.roprocam.util.FileUtil;
import com.solbetro.roprocam.util.TableDeviceInfoUtil;
import com.solbetro.roprocam.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private CameraStandIn camera;
    private MainMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        camera = CameraStandIn.start();
        TestSupport.grantPermissions();
        TestSupport.joinWifi("TRAILCAM-01");
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        CameraStandIn.stop();
    }

    private void tap(int tile) {
        activity.findViewById(tile).findViewById(R.id.clickTextView).performClick();
    }

    private Intent startedActivity() throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsFiveTitledTilesCreatesFoldersAndStartsService() {
        int[] tiles = {R.id.devFileView, R.id.localFileView, R.id.firmwareView, R.id.devSettingView, R.id.playView};
        String[] titles = {"Open Wi-Fi", "Local files", "Open Bluetooth", "Settings", "My playback"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(titles[i], ((TextView) activity.findViewById(tiles[i]).findViewById(R.id.titleTextView)).getText().toString());
        }
        // The settings tile's top-left corner sits at the screen's centre. The play tile is half
        // the width and centred: with a width of 320 it is 160 wide, starts at 80 and ends at 240.
        int width = Utils.getScreenWidth(activity);
        int height = Utils.getScreenHeight(activity);
        FrameLayout.LayoutParams setting = (FrameLayout.LayoutParams) activity.findViewById(R.id.devSettingView).getLayoutParams();
        assertEquals(width / 2, setting.leftMargin);
        assertEquals(height / 2, setting.topMargin);
        FrameLayout.LayoutParams play = (FrameLayout.LayoutParams) activity.findViewById(R.id.playView).getLayoutParams();
        assertEquals(width / 2, play.width);
        assertEquals(width / 4, play.leftMargin);
        // Launching creates all four working folders.
        for (String path : new String[] {FileUtil.VIDEO_FILE_PATH, FileUtil.LOCAL_FILE_PATH, FileUtil.GPS_FILE_PATH, FileUtil.FW_UPDATE_PATH}) {
            assertTrue(path, new File(path).isDirectory());
        }
        // The menu also starts SocketService on launch.
        assertEquals(SocketService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wifiBluetoothAndLocalFileTilesOpenTheirScreens() throws Exception {
        tap(R.id.devFileView);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, startedActivity().getAction());
        tap(R.id.firmwareView);
        assertEquals(BluetoothActivity.class.getName(), startedActivity().getComponent().getClassName());
        tap(R.id.localFileView);
        assertEquals(LocalFileActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsTileChecksCameraStopsRecordingAndOpensSettings() throws Exception {
        tap(R.id.devSettingView);
        // Before opening settings the tile checks the camera and stops its recording. It passes
        // the device name and isRecord, and saves the SSID and firmware version in preferences.
        Intent intent = startedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("TRAILCAM-01", intent.getStringExtra("divicename"));
        assertTrue(intent.getBooleanExtra("isRecord", false));
        assertFalse(camera.recording);
        assertEquals("TRAILCAM-01", Utils.getValueFromPrefrence(activity, Utils.curDeviceSSIDPrefence));
        assertEquals(camera.version, Utils.getValueFromPrefrence(activity, Utils.curDeviceVersionPrefence));

        // A second check replaces the camera's row instead of adding one.
        tap(R.id.devSettingView);
        // The first tap already stopped recording, so the second intent carries no isRecord flag.
        assertFalse(startedActivity().hasExtra("isRecord"));
        // Both checks are stored against the same SSID, so the deviceinfo table holds one row.
        try (Cursor cursor = new TableDeviceInfoUtil(activity).getReadableDatabase()
                .rawQuery("SELECT ssid FROM deviceinfo", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("TRAILCAM-01", cursor.getString(0));
        }
    }

    @Test
    public void playbackTileOpensPlayerWithoutStoppingRecording() throws Exception {
        tap(R.id.playView);
        assertEquals(PlayerActivity.class.getName(), startedActivity().getComponent().getClassName());
        // Unlike settings, playback leaves the camera recording.
        assertTrue(camera.recording);
    }

    @Test
    public void noCameraShowsConnectGuideWhoseButtonsOpenBluetoothAndWifi() throws Exception {
        // With the camera stopped, a tile tap shows the connect guide instead of a screen. Its
        // Bluetooth button opens BluetoothActivity and closes the dialog.
        CameraStandIn.stop();
        tap(R.id.devSettingView);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.bluetooth_btn).performClick();
        assertEquals(BluetoothActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        tap(R.id.playView);
        // The playback tap must bring up a new guide dialog, not the one already closed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.openwifi_btn).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Each guide button starts exactly one screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
