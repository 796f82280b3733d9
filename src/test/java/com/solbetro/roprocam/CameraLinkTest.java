/*
 * Tests SocketService, DeviceSettingActivity and the two download managers against CameraStandIn,
 * which serves card files and pushes notices over the socket. The link tests open the service and
 * the settings screen, push a 3020 notice with a status code, and watch the screen close or files
 * arrive in the local folders; others drop, stop or replace the connection. The download tests
 * drive OneKeyDownloadThread.startDownload with a handler on its own thread that records each
 * reported state, and check stops, refused names and idle managers. tearDown stops both the camera
 * and the service after every test.
 */
package com.solbetro.roprocam;

import static com.solbetro.roprocam.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.solbetro.roprocam.activity.DeviceSettingActivity;
import com.solbetro.roprocam.service.SocketService;
import com.solbetro.roprocam.util.Commend;
import com.solbetro.roprocam.util.DownloadManager2;
import com.solbetro.roprocam.util.DownloadManager3;
import com.solbetro.roprocam.util.FileUtil;
import com.solbetro.roprocam.util.OneKeyDownloadThread;
import com.solbetro.roprocam.vo.DownloadFile;
import com.solbetro.roprocam.vo.SDCardFileEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CameraStandIn;
import x1.Studio.Xml.ParseXml;

/** SocketService and the settings screen following the camera's notifications. */
@RunWith(RobolectricTestRunner.class)
public class CameraLinkTest {

    private CameraStandIn camera;
    private DeviceSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        camera = CameraStandIn.start();
        // The three local folders are created first, since downloads write their files into them.
        for (String path : new String[] {FileUtil.VIDEO_FILE_PATH, FileUtil.LOCAL_FILE_PATH, FileUtil.GPS_FILE_PATH}) {
            new File(path).mkdirs();
        }
    }

    @After
    public void tearDown() throws Exception {
        CameraStandIn.stop();
        TestSupport.stopSocketService();
    }

    private void openSettingsWithService() throws InterruptedException {
        Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                new Intent().putExtra("divicename", "TRAILCAM-01")).setup().get();
        // Waits for both ends of the link: the camera has a client and SocketService.isConnected
        // is set, so pushed notices have a connection to travel on.
        waitFor(() -> camera.connectedClients() > 0 && SocketService.isConnected);
    }

    private static String notice(int code) {
        // For example, notice(6) yields a Function element with Cmd 3020 and Status 6.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function><Cmd>3020</Cmd><Status>" + code + "</Status></Function>";
    }

    private void assertClosedByDisconnect() {
        assertTrue(settings.isFinishing());
        // Both the pushed status 6 and the missed heartbeats must close the screen with this same
        // code and extra.
        assertEquals(22, shadowOf(settings).getResultCode());
        assertEquals("AA", shadowOf(settings).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void pushedDisconnectClosesSettings() throws Exception {
        openSettingsWithService();
        camera.push(notice(6));
        waitFor(settings::isFinishing);
        assertClosedByDisconnect();
        assertEquals("The camera disconnected.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushedMinus33DownloadsNewestVideoAndRestartsRecording() throws Exception {
        openSettingsWithService();
        // Both flags start false, so only the notice's own work can satisfy the wait below.
        camera.recording = false;
        Commend.fresh_Local_Video = false;
        // files.get(2) is the third of the camera's card files, which the test treats as the
        // newest.
        CameraStandIn.CardFile newest = camera.files.get(2);
        File local = new File(FileUtil.VIDEO_FILE_PATH + newest.name);
        camera.push(notice(-33));
        waitFor(() -> Commend.fresh_Local_Video && camera.recording);
        assertArrayEquals(newest.data, Files.readAllBytes(local.toPath()));
        assertTrue(new File(FileUtil.GPS_FILE_PATH + "2026_1201_090000_003.txt").exists());
        assertEquals("Downloaded " + newest.name, ShadowToast.getTextOfLatestToast());

        local.delete();
        camera.recording = false;
        // Status -32 must fetch the file again but leave recording off; waiting until the manager
        // is idle means a restart at the end of the download would still be caught.
        camera.push(notice(-32));
        waitFor(local::exists);
        waitFor(() -> !DownloadManager2.isDownloading);
        assertFalse(camera.recording);
    }

    @Test
    public void pushedMinus34TakesAndDownloadsPhoto() throws Exception {
        openSettingsWithService();
        camera.push(notice(-34));
        // The photo that was taken shows up as a fourth card file; its local copy is then awaited
        // until its length matches.
        waitFor(() -> camera.files.size() == 4);
        CameraStandIn.CardFile photo = camera.files.get(3);
        File local = new File(FileUtil.LOCAL_FILE_PATH + photo.name);
        waitFor(() -> local.length() == photo.data.length);
        assertArrayEquals(photo.data, Files.readAllBytes(local.toPath()));
        assertTrue(camera.received.contains("1001"));
    }

    @Test
    public void droppedLinkIsOpenedAgainAndStillCarriesNotifications() throws Exception {
        openSettingsWithService();
        // After the camera drops every client, the service must connect again by itself, and the
        // settings screen must still follow notices over the new link.
        camera.dropClients();
        waitFor(() -> camera.connectedClients() == 1);
        camera.push(notice(6));
        waitFor(settings::isFinishing);
    }

    @Test
    public void destroyedServiceEndsItsThreadsAndAnotherLinksAgain() throws Exception {
        ServiceController<SocketService> service = Robolectric.buildService(SocketService.class).create();
        waitFor(() -> camera.connectedClients() == 1 && SocketService.isConnected);
        service.destroy();
        // Destroying the service must end every thread it started before a new instance links.
        waitFor(() -> TestSupport.socketServiceThreads().isEmpty());
        Robolectric.buildService(SocketService.class).create();
        // A fresh service must link again, bringing connectedClients to 2.
        waitFor(() -> camera.connectedClients() == 2);
    }

    @Test
    public void fourthMissedHeartbeatClosesSettings() throws Exception {
        openSettingsWithService();
        CameraStandIn.stop();
        // The 25000 ms limit leaves room for several missed heartbeats before the service gives
        // up.
        waitFor(settings::isFinishing, 25000);
        assertClosedByDisconnect();
        // The service must also clear didConnectDevice when it gives up.
        assertFalse(SocketService.didConnectDevice);
    }

    @Test
    public void fileListSortsLockedViewRawAndNewestFirst() {
        // Template for one File entry: name, folder, the name again for the path, then an optional
        // ATTR element.
        String file = "<File><NAME>%s</NAME><FPATH>A:\\CARDV\\%s\\%s</FPATH><SIZE>10</SIZE><TIME>t</TIME>%s</File>";
        String xml = "<LIST><ALLFile>"
                + String.format(file, "OLD.MP4", "MOVIE", "OLD.MP4", "<ATTR>32</ATTR>")
                + String.format(file, "NEW.MOV", "MOVIE", "NEW.MOV", "<ATTR>32</ATTR>")
                + String.format(file, "LOCK.MP4", "RO", "LOCK.MP4", "<ATTR>33</ATTR>")
                + String.format(file, "VIEW.MP4", "MOVIE_VIEW", "VIEW.MP4", "<ATTR>33</ATTR>")
                + String.format(file, "lock.jpg", "PHOTO", "lock.jpg", "<ATTR>33</ATTR>")
                + String.format(file, "TRACK.RAW", "GPS", "TRACK.RAW", "<ATTR>32</ATTR>")
                + String.format(file, "NOATTR.MP4", "MOVIE", "NOATTR.MP4", "")
                + "</ALLFile></LIST>";
        Map<String, ArrayList<SDCardFileEntity>> map = new ParseXml().readDownLoadFileFromXml(xml);
        // Every entry has TIME t, so NEW.MOV coming before OLD.MP4 shows the video list reverses
        // the file list's order; NOATTR.MP4, which has no ATTR, is left out of the two-entry video
        // list.
        assertEquals("NEW.MOV", map.get("videoList").get(0).getName());
        assertEquals("OLD.MP4", map.get("videoList").get(1).getName());
        assertEquals(2, map.get("videoList").size());
        // ATTR 33 under RO goes to lockList and under MOVIE_VIEW to videoViewList; the RAW file in
        // the GPS folder goes to gpslist.
        assertEquals("LOCK.MP4", map.get("lockList").get(0).getName());
        assertEquals("VIEW.MP4", map.get("videoViewList").get(0).getName());
        assertEquals("TRACK.RAW", map.get("gpslist").get(0).getName());
    }

    /** The calls that DownloadManager2 (videos) and DownloadManager3 (photo) share, for one of them. */
    private static class Manager {
        final boolean photo;
        final String folder;

        Manager(boolean photo) {
            this.photo = photo;
            this.folder = photo ? FileUtil.LOCAL_FILE_PATH : FileUtil.VIDEO_FILE_PATH;
        }

        void stop(int id) {
            if (photo) {
                DownloadManager3.getInstance().stopDownload(id);
            } else {
                DownloadManager2.getInstance().stopDownload(id);
            }
        }

        void stopAll() {
            if (photo) {
                DownloadManager3.getInstance().stopAllDownloadTask();
            } else {
                DownloadManager2.getInstance().stopAllDownloadTask();
            }
        }

        void shutDownAll() {
            if (photo) {
                DownloadManager3.shutDownAll = true;
            } else {
                DownloadManager2.shutDownAll = true;
            }
        }

        boolean idle() {
            // Idle also requires shutDownAll to be false again, so a manager must clear that flag
            // itself once a shutdown has run.
            return photo ? !DownloadManager3.isDownloading && !DownloadManager3.shutDownAll
                    : !DownloadManager2.isDownloading && !DownloadManager2.shutDownAll;
        }
    }

    private static final Manager VIDEOS = new Manager(false);
    private static final Manager PHOTOS = new Manager(true);

    /** The camera's file list entry for source, under name. */
    private static SDCardFileEntity entityOf(String name, CameraStandIn.CardFile source) {
        SDCardFileEntity entity = new SDCardFileEntity();
        entity.setName(name);
        // A source path such as MOVIE/A.MP4 becomes A:\MOVIE\A.MP4, the backslash form the
        // camera's file list uses.
        entity.setPath("A:\\" + source.path().replace('/', '\\'));
        entity.setSize(String.valueOf(source.data.length));
        return entity;
    }

    /** A handler on its own thread that adds "name:state" for each report, with the percentage while running. */
    private static Handler reports(List<String> states, Runnable onProgress) {
        // Reports are handled on this thread, so they arrive while the test thread blocks in
        // waitFor; each call starts a new thread, which the caller quits.
        HandlerThread thread = new HandlerThread("reports");
        thread.start();
        return new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                DownloadFile file = (DownloadFile) msg.obj;
                // For example, B.MP4:2:40 for a running transfer at 40 percent, or A.MP4:3 once
                // done; only the downloading state carries the percentage.
                states.add(file.filename + ":" + file.downloadState + (file.downloadState == DownloadManager2.DOWNLOAD_STATE_DOWNLOADING ? ":" + file.downloadSize : ""));
                // onProgress runs only for percentages strictly between 0 and 100, that is
                // mid-transfer, and may run many times.
                if (file.downloadSize > 0 && file.downloadSize < 100) {
                    onProgress.run();
                }
            }
        };
    }

    /** Downloads source under name; gives the states reported until the last is normal or finished. */
    private List<String> download(Manager manager, String name, CameraStandIn.CardFile source, Runnable onProgress) throws Exception {
        List<String> states = new CopyOnWriteArrayList<>();
        Handler handler = reports(states, onProgress);
        OneKeyDownloadThread.startDownload(entityOf(name, source), manager.photo, handler);
        // The pattern matches only a name, a colon and a single 0 or 3, so entries carrying a
        // percentage never end the wait; at least two reports are required, so the first report
        // alone cannot end it.
        waitFor(() -> states.size() > 1 && states.get(states.size() - 1).matches("[^:]*:[03]"));
        handler.getLooper().quit();
        List<String> plain = new ArrayList<>();
        for (String state : states) {
            // Strips the name and its colon, so BIG.MP4:2:37 becomes 2:37.
            plain.add(state.substring(name.length() + 1));
        }
        return plain;
    }

    @Test
    public void downloadRefusesNamesOutsideItsFolderAndStopDeletesPartialFile() throws Exception {
        CameraStandIn.CardFile video = camera.files.get(0);
        // The ../ climbs out of the video folder, so writing under this name would land beside
        // that folder.
        File outside = new File(FileUtil.VIDEO_FILE_PATH + "../evil.MP4");
        // A refused name is reported twice (downloading, then normal) and never written.
        assertEquals("0", download(VIDEOS, "../evil.MP4", video, () -> { }).get(1));
        assertFalse(outside.exists());

        CameraStandIn.CardFile big = new CameraStandIn.CardFile("MOVIE", "BIG.MP4", "t", 32, 32 * 1024 * 1024);
        camera.files.add(big);
        // BIG.MP4 runs long enough to report progress, so stopping from the progress callback
        // lands mid-transfer.
        List<String> states = download(VIDEOS, "BIG.MP4", big, () -> DownloadManager2.getInstance().stopIngDownload());
        // The second report must already show progress and none may reach 100, so the stop came
        // before the end; the final normal state and the missing file show the partial data was
        // removed.
        assertTrue(states.toString(), states.get(1).startsWith("2:") && !states.contains("2:100"));
        assertEquals("0", states.get(states.size() - 1));
        assertFalse(new File(FileUtil.VIDEO_FILE_PATH + "BIG.MP4").exists());
    }

    @Test
    public void stopAllStopsTheRunningDownloadAndLaterOnesStillRun() throws Exception {
        CameraStandIn.CardFile big = new CameraStandIn.CardFile("MOVIE", "BIG.MP4", "t", 32, 32 * 1024 * 1024);
        camera.files.add(big);
        for (Manager manager : new Manager[] {VIDEOS, PHOTOS}) {
            // stopAll is called from the first progress report; the loop repeats the run for the
            // photo manager with its own folder.
            List<String> states = download(manager, "BIG.MP4", big, manager::stopAll);
            assertEquals(states.toString(), "0", states.get(states.size() - 1));
            assertFalse(new File(manager.folder + "BIG.MP4").exists());
            assertTrue(manager.idle());
            // A later small download must still reach the finished state 3, so stopAll leaves the
            // manager usable.
            List<String> next = download(manager, "NEXT.MP4", camera.files.get(0), () -> { });
            assertEquals("3", next.get(next.size() - 1));
        }
    }

    @Test
    public void queuedDownloadStoppedDuringShutDownAllLeavesManagerIdle() throws Exception {
        for (Manager manager : new Manager[] {VIDEOS, PHOTOS}) {
            List<String> states = new CopyOnWriteArrayList<>();
            Handler handler = reports(states, () -> { });
            // camera.busy stays set while A, B and C are queued, B is stopped by its id and
            // shutDownAll is raised, and is cleared only afterwards.
            camera.busy = true;
            OneKeyDownloadThread.startDownload(entityOf("A.MP4", camera.files.get(0)), manager.photo, handler);
            DownloadFile stopped = OneKeyDownloadThread.startDownload(entityOf("B.MP4", camera.files.get(1)), manager.photo, handler);
            OneKeyDownloadThread.startDownload(entityOf("C.MP4", camera.files.get(2)), manager.photo, handler);
            manager.stop(stopped.downloadID);
            manager.shutDownAll();
            camera.busy = false;
            // C ending in the normal state 0 shows the shutdown reached the queued entry; idle
            // then needs both the downloading and shutdown flags cleared.
            waitFor(() -> states.contains("C.MP4:0"));
            handler.getLooper().quit();
            assertTrue(manager.idle());
        }
    }
}
