/*
 * Runs the menu flows under two other OEM values by setting the static Utils.g_current_oem before
 * the menu is built. launch must come first in each test, because the menu reads the value while
 * it is being built. tearDown puts back the build's own value, since the static field outlives the
 * test. Each test begins with a camera running, permissions granted and the phone joined to the
 * camera's network.
 */
package com.solbetro.roprocam;

import static com.solbetro.roprocam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garretro.denver.BuildConfig;
import com.garretro.denver.R;
import com.solbetro.roprocam.activity.DeviceFWUpdate;
import com.solbetro.roprocam.activity.DownLoadFileActivity;
import com.solbetro.roprocam.activity.MainMenuActivity;
import com.solbetro.roprocam.util.FileUtil;
import com.solbetro.roprocam.util.NVTDataCenter.LuRTSPParamModel;
import com.solbetro.roprocam.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.CameraStandIn;

/** The branches of the wct8020w and wtwtrailcam builds, switched through Utils.g_current_oem. */
@RunWith(RobolectricTestRunner.class)
public class OtherOemTest {

    private CameraStandIn camera;
    private MainMenuActivity menu;

    @Before
    public void setUp() throws Exception {
        camera = CameraStandIn.start();
        TestSupport.grantPermissions();
        TestSupport.joinWifi("TRAILCAM-01");
    }

    @After
    public void tearDown() {
        Utils.g_current_oem = BuildConfig.g_current_oem;
        CameraStandIn.stop();
    }

    private void launch(int oem) {
        Utils.g_current_oem = oem;
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    private Intent tap(int tile) throws InterruptedException {
        menu.findViewById(tile).findViewById(R.id.clickTextView).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void cameraFilesTileListsCameraFilesAndTapDownloads() throws Exception {
        launch(Utils.g_oem_wct8020w);
        Intent intent = tap(R.id.devFileView);
        // The SSID extra keeps the double quotes around the network name.
        assertEquals("\"TRAILCAM-01\"", intent.getStringExtra("currSSIDddd"));
        assertTrue(intent.getBooleanExtra("isRecord", false));
        DownLoadFileActivity files = Robolectric.buildActivity(DownLoadFileActivity.class, intent).setup().get();
        ListView list = files.findViewById(R.id.listview);
        // The camera reports three files, and the JPG is the third row. Tapping it downloads 6000
        // bytes into LOCAL_FILE_PATH.
        waitFor(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        assertEquals("2026_1201_083000_002.JPG", ((TextView) list.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        shadowOf(list).performItemClick(2);
        File local = new File(FileUtil.LOCAL_FILE_PATH + "2026_1201_083000_002.JPG");
        waitFor(() -> local.length() == 6000);
        // The rows are rebuilt when the download ends, so they are filled again on every poll
        // until the second line reads "Downloaded".
        waitFor(() -> {
            shadowOf(list).populateItems();
            return ((TextView) list.getChildAt(2).findViewById(android.R.id.text2)).getText().toString().equals("Downloaded");
        });
    }

    @Test
    public void firmwareTileOpensUpdateAtOnceOrAfterCheckAndSendsUpdate() throws Exception {
        launch(Utils.g_oem_wct8020w);
        // The first firmware tap checks the camera with 3012 before opening the update screen.
        Intent checked = tap(R.id.firmwareView);
        assertEquals(DeviceFWUpdate.class.getName(), checked.getComponent().getClassName());
        assertTrue(camera.received.contains("3012"));

        camera.received.clear();
        // Once that check has passed, a second tap opens the update screen directly and sends
        // nothing.
        Intent direct = tap(R.id.firmwareView);
        assertEquals(DeviceFWUpdate.class.getName(), direct.getComponent().getClassName());
        assertTrue(camera.received.isEmpty());

        DeviceFWUpdate update = Robolectric.buildActivity(DeviceFWUpdate.class, direct).setup().get();
        assertEquals("TRAILCAM-01", ((TextView) update.findViewById(R.id.ssid_text)).getText().toString());
        assertEquals(camera.version, ((TextView) update.findViewById(R.id.version_text)).getText().toString());
        // The update button sends 3013 and shows the saved toast.
        update.findViewById(R.id.update_btn).performClick();
        waitFor(() -> "Setting saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(camera.received.contains("3013"));
    }

    @Test
    public void noCameraShowsNotConnectedDialogWhoseButtonOpensWifi() throws Exception {
        CameraStandIn.stop();
        launch(Utils.g_oem_wct8020w);
        menu.findViewById(R.id.devSettingView).findViewById(R.id.clickTextView).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no camera under this OEM, the menu shows a plain message dialog instead of the
        // connect guide.
        assertEquals("The camera is not connected. Please connect to its Wi-Fi.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click left queued on the main thread before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void trailcamShowsImageTilesAndLogosAndIntervalOptionsFollowBuild() {
        // This OEM replaces every tile with a single image, in tile order, and shows three logos
        // with a positive width.
        launch(Utils.g_oem_wtwtrailcam);
        int[] tiles = {R.id.localFileView, R.id.firmwareView, R.id.devFileView, R.id.devSettingView, R.id.playView};
        int[] images = {R.mipmap.main_p1, R.mipmap.main_p2, R.mipmap.main_p3, R.mipmap.main_p4, R.mipmap.main_p5};
        for (int i = 0; i < tiles.length; i++) {
            View tile = menu.findViewById(tiles[i]);
            ImageView image = tile.findViewById(R.id.onlyone_imageview);
            assertEquals(View.VISIBLE, image.getVisibility());
            assertEquals(View.GONE, tile.findViewById(R.id.normal_layout).getVisibility());
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        for (int logo : new int[] {R.id.logo1_imageview, R.id.logo2_imageview, R.id.logo3_imageview}) {
            ImageView view = menu.findViewById(logo);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertTrue(view.getLayoutParams().width > 0);
        }
        // localPhotoIntervalModel reads g_current_oem when called. The same call gives 8 options
        // here and 9 after switching to wct8020w.
        LuRTSPParamModel.initContext(menu);
        assertEquals(8, LuRTSPParamModel.localPhotoIntervalModel(1).paramValueArr.size());
        Utils.g_current_oem = Utils.g_oem_wct8020w;
        assertEquals(9, LuRTSPParamModel.localPhotoIntervalModel(1).paramValueArr.size());
    }
}
