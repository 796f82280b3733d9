/*
 * Wraps a single BluetoothGatt connection in a lazily made singleton. initialize must run first to
 * get the adapter; connect then opens or reuses the link, and discoverService starts discovery
 * once connected. The GATT callback updates mConnectionState and broadcasts the connect and
 * characteristic intents. writeCharacteristic sends through the cached link, disConnect drops the
 * link but keeps it for reconnecting, and close releases it and resets all fields.
 */
package com.solbetro.roprocam.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The one GATT client of the app. It reports each connection change with
 * g_BLEManagerConnectIntent (extra "address") and, once services are discovered, keeps the first
 * writable characteristic in mWriteDataCharacter and sends g_BLEManagerFindedCharacterIntent.
 */
public class LuBluetoothLeManager {
    private static final String TAG = "LuBluetoothLeManager";

    public static final String g_BLEManagerConnectIntent = "com.solbetro.roprocam.ble.CONNECT";
    public static final String g_BLEManagerFindedCharacterIntent = "com.solbetro.roprocam.ble.FINDED_CHARACTER";

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private static LuBluetoothLeManager instance;

    private Context mContext;
    public BluetoothAdapter mBluetoothAdapter;
    public String mBluetoothDeviceAddress;
    public BluetoothGatt mBluetoothGatt;
    public BluetoothGattCharacteristic mWriteDataCharacter;
    public int mConnectionState = STATE_DISCONNECTED;

    public static synchronized LuBluetoothLeManager shareInstance() {
        if (instance == null) {
            instance = new LuBluetoothLeManager();
        }
        return instance;
    }

    public boolean initialize(Context context) {
        // The application context is kept so the singleton does not hold an activity alive.
        mContext = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager.getAdapter();
        return mBluetoothAdapter != null;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i(TAG, "connection state " + newState + " status " + status);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
            } else {
                mConnectionState = STATE_DISCONNECTED;
                mWriteDataCharacter = null;
            }
            Intent intent = new Intent(g_BLEManagerConnectIntent);
            intent.putExtra("address", gatt.getDevice().getAddress());
            mContext.sendBroadcast(intent);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "service discovery failed: " + status);
                return;
            }
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    // The mask accepts either write type, e.g. properties 0x0A (read and write)
                    // match, while 0x02 (read only) does not.
                    if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        mWriteDataCharacter = characteristic;
                        mContext.sendBroadcast(new Intent(g_BLEManagerFindedCharacterIntent));
                        // Discovery stops at the first match in service then characteristic order,
                        // so this broadcast is sent at most once per discovery.
                        return;
                    }
                }
            }
            Log.w(TAG, "no writable characteristic");
        }
    };

    /**
     * Connects to the device, or reconnects the link already made to it. Returns whether a
     * connection is up or was started.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // The same address with a live gatt object reuses it: if connected it returns true at
        // once, otherwise gatt.connect retries the existing link.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            if (mConnectionState == STATE_CONNECTED) {
                return true;
            }
            mConnectionState = STATE_CONNECTING;
            return mBluetoothGatt.connect();
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false asks for a direct connection rather than waiting for the device to
        // appear.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        if (mBluetoothGatt == null) {
            return false;
        }
        mBluetoothDeviceAddress = address;
        // A new device invalidates the characteristic found on the previous one.
        mWriteDataCharacter = null;
        mConnectionState = STATE_CONNECTING;
        return true;
    }

    public boolean discoverService() {
        return mBluetoothGatt != null && mBluetoothGatt.discoverServices();
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return mBluetoothGatt != null && mBluetoothGatt.writeCharacteristic(characteristic);
    }

    public void disConnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // Clearing the address makes the next connect open a new gatt object even for the same
        // device.
        mBluetoothDeviceAddress = null;
        mWriteDataCharacter = null;
        mConnectionState = STATE_DISCONNECTED;
    }
}
