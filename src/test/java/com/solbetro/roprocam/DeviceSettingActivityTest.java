/*
 * Drives DeviceSettingActivity under Robolectric against a camera started fresh for each test, and
 * checks three things: the rows show what the camera reports, edits made on the screen reach the
 * camera, and leaving the screen brings recording back. Each test opens the screen through open,
 * which returns only after the first load has filled the rows. Child screens the activity starts
 * are caught by startedScreen and built as real activities so that their clicks run. Tests preset
 * or read camera.params, and they read camera.received for the commands in the order they arrived.
 */
package com.solbetro.roprocam;

import static com.solbetro.roprocam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garretro.denver.R;
import com.solbetro.roprocam.activity.DeviceSettingActivity;
import com.solbetro.roprocam.activity.DeviceSettingNameActivity;
import com.solbetro.roprocam.activity.DeviceSettingPwdActivity;
import com.solbetro.roprocam.activity.OptionSelectActivity;
import com.solbetro.roprocam.util.DownloadManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    private CameraStandIn camera;
    /**
     * Kept so a test can replay pause and resume, which is when the screen redraws its rows from
     * the values it holds.
     */
    private ActivityController<DeviceSettingActivity> controller;
    private DeviceSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        camera = CameraStandIn.start();
    }

    @After
    public void tearDown() {
        // isDownloading is static, so a value left set here would change how leaving the screen
        // behaves in every later test.
        DownloadManager2.isDownloading = false;
        CameraStandIn.stop();
    }

    /**
     * Builds the screen with the device name extra and, only when isRecord is true, the flag that
     * makes leaving the screen start recording again.
     */
    private void open(boolean isRecord) throws InterruptedException {
        Intent intent = new Intent().putExtra("divicename", "TRAILCAM-01");
        if (isRecord) {
            intent.putExtra("isRecord", true);
        }
        controller = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        activity = controller.get();
        // setup returns before the rows are filled, so this blocks until the version row has text,
        // which means the first load has finished.
        waitFor(() -> text(R.id.versionid_des_text).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the activity asks to start a screen, then takes that intent off the queue so the
     * next call sees the one after it. It checks the target class and builds the screen from that
     * same intent, so the screen gets the extras the activity put in.
     */
    private <T extends Activity> T startedScreen(Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void openingShowsVersionsNameCardAndEachReportedParameter() throws Exception {
        // Changed before open so the first load reads them. The end of the test expects the lu_iso
        // row hidden and the pir_sensitive row shown.
        camera.params.remove(8505);
        camera.params.get(8501).value = 3;
        open(false);
        assertEquals("TRAILCAM_V1.0.6", text(R.id.versionid_des_text));
        assertEquals("1.2.6", text(R.id.appversion_des_text));
        assertEquals("TRAILCAM-01", text(R.id.device_name_text));
        assertEquals("8192M", text(R.id.tf_card_total_text));
        assertEquals("8191M", text(R.id.tf_card_free_text));
        assertEquals("20M", text(R.id.paizhao_fenbianlv_text));
        assertEquals("1080P", text(R.id.luxiang_fenbianlv_text));
        assertEquals("Photo", text(R.id.hunting_mode_text));
        assertEquals("90 seconds", text(R.id.video_length_text));
        assertEquals("5 seconds", text(R.id.photo_interval_text));
        assertEquals("Off", text(R.id.photo_timelapse_text));
        assertEquals("Medium", text(R.id.pir_sensitive_text));
        assertTrue(((android.widget.CompoundButton) activity.findViewById(R.id.yinping_CheckSwith)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.lu_iso_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pir_sensitive_layout).getVisibility());
    }

    @Test
    public void returningBeforeTheFirstLoadEndsShowsTheLoadedRows() throws Exception {
        // basicParamDict is static, so clearing it forces a real first load. camera.busy then
        // holds that load back, so pause and resume run while it is still pending.
        DeviceSettingActivity.basicParamDict = null;
        camera.busy = true;
        controller = Robolectric.buildActivity(DeviceSettingActivity.class, new Intent().putExtra("divicename", "TRAILCAM-01")).setup();
        activity = controller.get();
        controller.pause().resume();
        camera.busy = false;
        waitFor(() -> text(R.id.versionid_des_text).length() > 0);
        assertEquals("20M", text(R.id.paizhao_fenbianlv_text));
    }

    @Test
    public void parameterRowOpensOptionsAndChosenOptionReachesCameraAndRow() throws Exception {
        open(false);
        activity.findViewById(R.id.photo_interval_layout).performClick();
        OptionSelectActivity options = startedScreen(OptionSelectActivity.class);
        ListView list = options.findViewById(R.id.listview);
        // The photo interval list offers 8 options. Picking position 3 must write 3 to parameter
        // 8502, and after a resume the row reads "30 seconds".
        assertEquals(8, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);
        waitFor(options::isFinishing);
        assertEquals(3, camera.params.get(8502).value);
        assertEquals("Setting saved", ShadowToast.getTextOfLatestToast());
        // The row changes only when the screen resumes, so a pause and resume are replayed before
        // the row is read.
        controller.pause().resume();
        assertEquals("30 seconds", text(R.id.photo_interval_text));

        // A camera that refuses the option keeps the old value.
        camera.params.remove(8502);
        // With 8502 gone the camera rejects the choice. The option screen then stays open and
        // shows "Setting failed", and the row keeps "30 seconds".
        activity.findViewById(R.id.photo_interval_layout).performClick();
        OptionSelectActivity refused = startedScreen(OptionSelectActivity.class);
        ((ListView) refused.findViewById(R.id.listview)).performItemClick(null, 5, 5);
        waitFor(() -> "Setting failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        controller.pause().resume();
        assertEquals("30 seconds", text(R.id.photo_interval_text));
    }

    @Test
    public void switchesSendTheirCommandsOnlyWhenFlipped() throws Exception {
        open(false);
        // Loading the screen must send no command that starts with 200; the message shows
        // everything received if it does.
        assertFalse(camera.received.toString(), camera.received.stream().anyMatch(c -> c.startsWith("200")));
        activity.findViewById(R.id.yinping_CheckSwith).performClick();
        activity.findViewById(R.id.yidongzence_CheckSwith).performClick();
        activity.findViewById(R.id.shuiying_CheckSwith).performClick();
        // Three clicks are expected to produce four commands, and parameter 2007 must end at 0.
        // containsAll ignores order and any extra commands.
        waitFor(() -> camera.received.containsAll(java.util.Arrays.asList("2015=0", "2008=1", "2015=1", "2006=1"))
                && camera.params.get(2007).value == 0);
    }

    @Test
    public void resetAsksFirstThenRestoresCameraDefaults() throws Exception {
        // With 2002 at 2 the video resolution row reads WVGA, so a reset shows up as the row going
        // back to 1080P.
        camera.params.get(2002).value = 2;
        open(false);
        assertEquals("WVGA", text(R.id.luxiang_fenbianlv_text));
        activity.findViewById(R.id.resumeSetting_layout).performClick();
        // On this dialog the positive button backs out: no 3011 may reach the camera, and the
        // sleep gives a stray command time to show. The negative button below confirms the reset.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Thread.sleep(200);
        assertFalse(camera.received.contains("3011"));
        activity.findViewById(R.id.resumeSetting_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> text(R.id.luxiang_fenbianlv_text).equals("1080P"));
        assertTrue(camera.received.contains("3011"));
    }

    @Test
    public void formatEmptiesCardAndShowsItAllFree() throws Exception {
        open(false);
        activity.findViewById(R.id.geshihua_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A format is 3010=1 followed by a later 3017, which reads the card again. The free space
        // then equals the 8192M total, and the camera holds no files.
        waitFor(() -> camera.received.contains("3010=1") && camera.received.lastIndexOf("3017") > camera.received.indexOf("3010=1"));
        waitFor(() -> text(R.id.tf_card_free_text).equals("8192M"));
        assertTrue(camera.files.isEmpty());
    }

    @Test
    public void renameAndPasswordReachCameraThenSettingsSaysDisconnectAndCloses() throws Exception {
        open(false);
        activity.findViewById(R.id.setting_name_layout).performClick();
        DeviceSettingNameActivity rename = startedScreen(DeviceSettingNameActivity.class);
        EditText edit = rename.findViewById(R.id.edit_text);
        assertEquals("TRAILCAM-01", edit.getText().toString());
        // A name made only of a space is rejected with a toast, and the rename screen stays open.
        edit.setText(" ");
        rename.findViewById(R.id.confirm_btn).performClick();
        assertEquals("Please enter a value.", ShadowToast.getTextOfLatestToast());
        edit.setText("RIDGE CAM");
        rename.findViewById(R.id.confirm_btn).performClick();
        waitFor(rename::isFinishing);
        assertEquals("RIDGE CAM", camera.ssid);
        assertTrue(camera.received.contains("3018"));
        // The rename screen reports success with this result code and the password screen with the
        // next one up. Only the password code is fed back below, and it makes the settings screen
        // close.
        assertEquals(10439581, shadowOf(rename).getResultCode());

        activity.findViewById(R.id.setting_password_layout).performClick();
        DeviceSettingPwdActivity password = startedScreen(DeviceSettingPwdActivity.class);
        ((EditText) password.findViewById(R.id.edit_text)).setText("secret99");
        password.findViewById(R.id.confirm_btn).performClick();
        waitFor(password::isFinishing);
        assertEquals("secret99", camera.password);
        assertEquals(10439582, shadowOf(password).getResultCode());

        // The child screens here are built on their own, not through the activity, so their result
        // is handed back to the activity directly.
        shadowOf(activity).receiveResult(new Intent(activity, DeviceSettingPwdActivity.class), 10439582, null);
        assertEquals("The camera disconnected.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingRestartsRecordingUnlessDownloading() throws Exception {
        camera.recording = false;
        open(true);
        // While a download runs, leaving still closes the screen but must not start recording; the
        // sleep gives a wrong restart time to show.
        DownloadManager2.isDownloading = true;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        Thread.sleep(300);
        assertFalse(camera.recording);

        DownloadManager2.isDownloading = false;
        // With no download running, both the back key and the title bar's left button start
        // recording again. recording is cleared before the last open so that each exit is checked
        // on its own.
        open(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> camera.recording);

        camera.recording = false;
        open(true);
        activity.findViewById(R.id.title_btn_left).performClick();
        waitFor(() -> camera.recording);
    }
}
