/*
 * Tests BluetoothActivity and LuBluetoothLeManager against Robolectric's Bluetooth shadows.
 * advertise feeds a scan result to every registered LE callback. selectAndPress picks a module and
 * presses a labelled button, then completes the link by adding a service with one readable and one
 * writable characteristic and reporting a connection. Assertions read the shadow GATT's last
 * written bytes, the latest toast and the rows' check marks. The manager is a shared singleton, so
 * tearDown closes it to keep one test's connection from reaching the next.
 */
package com.solbetro.roprocam;

import static com.solbetro.roprocam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garretro.denver.R;
import com.solbetro.roprocam.activity.BluetoothActivity;
import com.solbetro.roprocam.service.LuBluetoothLeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.BluetoothGattCharacteristicBuilder;
import org.robolectric.shadows.BluetoothGattServiceBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

/** Robolectric's Bluetooth shadows stand in for the camera's GCBT40 module. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest {

    private final LuBluetoothLeManager manager = LuBluetoothLeManager.shareInstance();
    private BluetoothActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Set before the activity is built, so its creation already sees an enabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        list = activity.findViewById(R.id.listview);
    }

    @After
    public void tearDown() {
        manager.close();
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    private void advertise(BluetoothDevice device) {
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            // Every device is sent with the same signal strength, -60, and an empty scan record.
            callback.onLeScan(device, -60, new byte[0]);
        }
        // Idling runs whatever the callbacks posted to the main thread before the caller inspects
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean checked(int row) {
        // populateItems makes the ListView create its row views, so getChildAt returns a row
        // instead of null.
        shadowOf(list).populateItems();
        return list.getChildAt(row).findViewById(R.id.check_image).getVisibility() == View.VISIBLE;
    }

    private void press(String label) {
        TestSupport.viewWithText(activity.getWindow().getDecorView(), label).performClick();
    }

    /** Selects the module, presses the button, then lets the module connect and show its services. */
    private BluetoothGatt selectAndPress(String label) throws InterruptedException {
        advertise(device("00:11:22:33:44:55", "GCBT40_CAM"));
        list.performItemClick(null, 0, 0);
        press(label);
        // The pending command becomes visible asynchronously; manager.mBluetoothGatt is read only
        // after it appears.
        waitFor(() -> activity.mWaitCmd != null);
        BluetoothGatt gatt = manager.mBluetoothGatt;
        // Both characteristics get random UUIDs, so only their read and write properties tell them
        // apart.
        BluetoothGattService service = BluetoothGattServiceBuilder.newBuilder().setUuid(UUID.randomUUID()).build();
        service.addCharacteristic(BluetoothGattCharacteristicBuilder.newBuilder().setUuid(UUID.randomUUID())
                .setProperties(BluetoothGattCharacteristic.PROPERTY_READ).build());
        service.addCharacteristic(BluetoothGattCharacteristicBuilder.newBuilder().setUuid(UUID.randomUUID())
                .setProperties(BluetoothGattCharacteristic.PROPERTY_WRITE).build());
        shadowOf(gatt).addDiscoverableService(service);
        // Reporting a successful connection after the service is added lets discovery find it and
        // the write follow.
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        return gatt;
    }

    private static String written(BluetoothGatt gatt) {
        // Decodes the last bytes the shadow recorded as written.
        return new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void scanListsEachModuleOnceAndTapChecksOnlyThatRow() {
        // Address 01 is advertised twice but listed once, while the HEADSET and unnamed devices
        // are still listed: five advertisements give four rows.
        advertise(device("00:11:22:33:44:01", "GCBT40_A"));
        advertise(device("00:11:22:33:44:01", "GCBT40_A"));
        advertise(device("00:11:22:33:44:02", "HEADSET"));
        advertise(device("00:11:22:33:44:03", null));
        advertise(device("00:11:22:33:44:04", "GCBT40_B"));
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertTrue(checked(2));
        assertTrue(!checked(0));
    }

    @Test
    public void powerOnConnectsDiscoversAndWritesOpen() throws Exception {
        BluetoothGatt gatt = selectAndPress("Power on");
        assertEquals("open", written(gatt));
        assertEquals("Camera powered on", ShadowToast.getTextOfLatestToast());

        // Overwriting the value means the next assertion passes only if the second press sets open
        // again before writing; the unchanged gatt shows that the press reused the open link
        // rather than connecting again.
        manager.mWriteDataCharacter.setValue("none");
        press("Power on");
        assertEquals("open", written(gatt));
        assertEquals(gatt, manager.mBluetoothGatt);
    }

    @Test
    public void powerOffWritesCloseThenDisconnects() throws Exception {
        BluetoothGatt gatt = selectAndPress("Power off");
        assertEquals("close", written(gatt));
        assertEquals("Camera powered off", ShadowToast.getTextOfLatestToast());
        // Right after the write the row is still checked; the disconnect and unchecking come only
        // once the main looper has advanced by up to 500 ms.
        assertTrue(checked(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(gatt).isClosed());
        assertTrue(!checked(0));
    }

    @Test
    public void noSelectionAsksForOneAndDroppedLinkFails() throws Exception {
        // Without a selected row, both buttons give the same prompt.
        for (String label : new String[] {"Power on", "Power off"}) {
            ShadowToast.reset();
            press(label);
            assertEquals("Please select a device first.", ShadowToast.getTextOfLatestToast());
        }

        advertise(device("00:11:22:33:44:66", "GCBT40_CAM"));
        list.performItemClick(null, 0, 0);
        press("Power on");
        waitFor(() -> activity.mWaitCmd != null);
        BluetoothGatt gatt = manager.mBluetoothGatt;
        // A failed, disconnected state instead of a connection must end in the failure toast, with
        // nothing ever written.
        shadowOf(gatt.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Setting failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gatt).getLatestWrittenBytes());
    }
}
