/*
 * Drives one full app launch under Robolectric. CameraStandIn is started and the Wi-Fi network
 * joined, then the launcher activity is resolved from the package manager and built through its
 * lifecycle. The service it asked to start is created and sent one start command. The run then
 * reports whether the local folders exist, prints every visible text and renders the decor view to
 * a PNG before stopping the camera and the service.
 */
package com.solbetro.roprocam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetro.roprocam.service.SocketService;
import com.solbetro.roprocam.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.CameraStandIn;

/**
 * The start (README): runs the camera stand-in, launches the manifest's launcher activity as
 * Android would, starts the service it asks for, prints the screen's texts and saves a PNG
 * screenshot to target/launcher.png. Its name matches no test pattern: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        CameraStandIn.start();
        TestSupport.joinWifi("TRAILCAM-01");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher activity declared for this package and throws if none
        // resolves.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup runs create, start and resume and makes the window visible, so the view tree is
        // laid out before it is drawn below.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // This is null if the activity started no service, and the getComponent call below then
        // fails.
        Intent service = shadowOf(activity).getNextStartedService();
        // Flags 0 and start id 1, as in the first start the system would deliver.
        Robolectric.buildService(SocketService.class, service).create().startCommand(0, 1);
        System.out.println("Started " + launcher.activityInfo.name + " and " + service.getComponent().getClassName());
        System.out.println("Local folders under " + new File(FileUtil.VIDEO_FILE_PATH).getParent()
                + (new File(FileUtil.VIDEO_FILE_PATH).isDirectory() ? " created" : " missing"));

        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // NATIVE graphics mode makes draw produce real pixels; a zero-sized root would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launcher.png");
        CameraStandIn.stop();
        TestSupport.stopSocketService();
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with all their children; the rest are
        // visited depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Screen text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
