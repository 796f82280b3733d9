/*
 * Gives Robolectric tests four kinds of help: waiting on a condition while running the main
 * looper, finding a view by its text, shutting down SocketService's worker threads, and preparing
 * permissions and Wi-Fi. waitFor lets both posted UI work and background threads make progress
 * before a condition is judged. stopSocketService finds its threads through socketServiceThreads,
 * which scans every live thread's stack. stopSocketService then ends those threads by setting
 * SocketService's static flags, interrupting and joining each one, and clearing the flags again.
 */
package com.solbetro.roprocam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetro.roprocam.service.SocketService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers for tests whose jobs run on worker threads against the camera stand-in. */
public final class TestSupport {

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 10000);
    }

    /**
     * Each pass runs the main looper's pending work, then checks the condition, then checks the
     * deadline, so the condition is tested at least once even when millis is 0. Between passes a
     * 20 ms sleep lets worker threads run; with the default 10000 ms that is about 500 passes.
     */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** The first shown view under root whose text is text. */
    public static View viewWithText(View root, String text) {
        // Depth-first and parent before children, so the first match in that order wins; the text
        // must equal the argument exactly.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The live threads that run SocketService's code. */
    public static List<Thread> socketServiceThreads() {
        List<Thread> threads = new ArrayList<>();
        // Uses a snapshot of all live threads. The prefix test also matches nested and anonymous
        // classes such as SocketService$1, and a thread is added once, at its first such frame,
        // because of the break.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(SocketService.class.getName())) {
                    threads.add(thread.getKey());
                    break;
                }
            }
        }
        return threads;
    }

    /**
     * Ends SocketService's worker threads and waits for them, so that none outlives its test. The
     * camera's links must be closed first, as its receive thread waits in a blocking read.
     */
    public static void stopSocketService() throws InterruptedException {
        // The flags are set before any interrupt and cleared only after every join, so they stay
        // set the whole time the threads are being ended.
        SocketService.stop = true;
        SocketService.isConnected = false;
        for (Thread thread : socketServiceThreads()) {
            thread.interrupt();
            // Waits at most five seconds per thread; a thread still alive after that is not
            // reported, and the flags are cleared anyway.
            thread.join(5000);
        }
        // Cleared so the next test begins with SocketService's stop and didConnectDevice flags at
        // false.
        SocketService.stop = false;
        SocketService.didConnectDevice = false;
    }

    /** Grants what the launcher asks for, so that no permission screen opens first. */
    public static void grantPermissions() {
        // Marks the two storage and two location permissions as granted on the Robolectric
        // application, so checks made through it succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Joins the phone to the camera's Wi-Fi. */
    public static void joinWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        // setConnectionInfo makes the shadow WifiManager report this WifiInfo, carrying the given
        // SSID, as the current connection.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }
}
