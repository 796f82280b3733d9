/*
 * Checks the local files screen and the player, both reached by tapping tiles on a real
 * MainMenuActivity. setUp points external storage back at the folder FileUtil's paths were built
 * on, grants permissions, joins the camera network and launches the menu. It then empties the
 * video and local folders so each test sees only the files it writes. openFromMenu taps a tile's
 * clickable text, waits for the menu to start a screen and builds that screen from the intent.
 */
package com.solbetro.roprocam;

import static com.solbetro.roprocam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garretro.denver.R;
import com.solbetro.roprocam.activity.LocalFileActivity;
import com.solbetro.roprocam.activity.MainMenuActivity;
import com.solbetro.roprocam.activity.PlayerActivity;
import com.solbetro.roprocam.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class LocalFileAndPlayerTest {

    private MainMenuActivity menu;

    @Before
    public void setUp() {
        // FileUtil's paths are fixed when the class loads; Robolectric gives each test another
        // external storage folder, so the one FileUtil was built on is put back.
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtil.VIDEO_FILE_PATH).getParentFile().getParentFile().toPath());
        TestSupport.grantPermissions();
        TestSupport.joinWifi("TRAILCAM-01");
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Runs after the menu is built, because launching the menu creates these folders.
        // listFiles returns null for a folder that does not exist.
        for (String path : new String[] {FileUtil.VIDEO_FILE_PATH, FileUtil.LOCAL_FILE_PATH}) {
            for (File file : new File(path).listFiles()) {
                file.delete();
            }
        }
    }

    private <T extends Activity> ActivityController<T> openFromMenu(int tile, Class<T> type) throws InterruptedException {
        menu.findViewById(tile).findViewById(R.id.clickTextView).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(menu).getNextStartedActivity()).setup();
    }

    @Test
    public void localFilesListsDownloadsAndOpensOneInItsViewer() throws Exception {
        // The video is 2048 bytes. The list shows it in decimal units: 2048 / 1000 = 2.048, shown
        // as "2.05 kB".
        File video = new File(FileUtil.VIDEO_FILE_PATH + "2026_1201_090000_003.MP4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        new File(FileUtil.LOCAL_FILE_PATH + "2026_1201_083000_002.JPG").createNewFile();
        // Files from both folders land in one list of two, with the video first.
        LocalFileActivity screen = openFromMenu(R.id.localFileView, LocalFileActivity.class).get();
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertEquals(video.getName(), ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2.05 kB", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer gets a file-provider URI made of the provider's authority, "files/" and the
        // file's path relative to the external storage root.
        assertEquals("content://com.garretro.denver.fileprovider/files/" + video.getAbsolutePath().substring(
                Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1), viewer.getData().toString());
        assertEquals("video/mp4", viewer.getType());

        // After both files are deleted, a freshly opened screen lists nothing.
        video.delete();
        new File(FileUtil.LOCAL_FILE_PATH + "2026_1201_083000_002.JPG").delete();
        LocalFileActivity empty = openFromMenu(R.id.localFileView, LocalFileActivity.class).get();
        assertEquals(0, ((ListView) empty.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void playbackPlaysTheCameraStream() throws Exception {
        // Only this test needs a camera, so it starts one here and stops it in finally even if an
        // assertion fails.
        CameraStandIn.start();
        try {
            ActivityController<PlayerActivity> player = openFromMenu(R.id.playView, PlayerActivity.class);
            // PlayerActivity.instance points at the live player and goes back to null once the
            // player is destroyed.
            assertSame(player.get(), PlayerActivity.instance);
            ShadowVideoView video = shadowOf((VideoView) player.get().findViewById(R.id.video_view));
            assertEquals("rtsp://127.0.0.1/xxxx.mov", video.getVideoURIString());
            // The player loads the camera's RTSP address and starts playing straight away.
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            player.pause().stop().destroy();
            assertNull(PlayerActivity.instance);
        } finally {
            CameraStandIn.stop();
        }
    }
}
