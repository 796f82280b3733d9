/*
 * Lets the user scan for nearby BLE devices whose name contains "GCBT40", pick one from a list,
 * and send it an "open" or "close" text command through the write characteristic held by the
 * shared LuBluetoothLeManager. A scan runs for 5 seconds and fills a map and a list keyed by
 * device address. reloadData turns that list into adapter rows, and the adapter callbacks
 * createHolder and updateHolder bind each row to its device. The open and close actions connect
 * first. If the characteristic is already known they write at once; otherwise they start service
 * discovery and park the command in mWaitCmd for the broadcast receiver to write later. Results
 * come back to UiHandler as messages, which show toasts and, after a close, drop the connection.
 */
package com.solbetro.roprocam.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garretro.denver.R;
import com.solbetro.roprocam.adapter.LuSettingAdapter;
import com.solbetro.roprocam.adapter.LuSettingItem;
import com.solbetro.roprocam.adapter.lusetting.LuGeneralItemViewHolde;
import com.solbetro.roprocam.service.LuBluetoothLeManager;
import com.solbetro.roprocam.util.ScreenUtil;
import com.solbetro.roprocam.view.LoadingDialog;
import com.solbetro.roprocam.view.TitleBarView;
import com.solbetro.roprocam.view.xToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bluetooth Setting
 *
 */
public class BluetoothActivity extends FragmentActivity implements LuSettingAdapter.LuSettingAdapterCallback {

    private String TAG = "BluetoothActivity";
    private Context context;
    private TitleBarView titleBar;

    private LuSettingAdapter mListAdapter = null;
    private ListView mListView = null;
    private List<LuSettingItem> mDataList = new ArrayList<LuSettingItem>();
    private LoadingDialog mLoadDialog = null;

    /**
     * Maps address to device. Rows and mSelectAddress are resolved through it, while
     * mBLEDEviceList keeps discovery order for building the rows.
     */
    private Map<String, BluetoothDevice> mBLEDeviceMap = new HashMap<String, BluetoothDevice>();
    private ArrayList<BluetoothDevice> mBLEDEviceList = new ArrayList<BluetoothDevice>();

    private BluetoothAdapter.LeScanCallback mScanCallback = null;
    private boolean isScanning = false;

    private final int REQUEST_ENABLE_BT = 1;

    private LuBroadcastReceiver mReceiver = null;
    private LuBluetoothLeManager mBLEManager = LuBluetoothLeManager.shareInstance();
    /**
     * Static, so the chosen device outlives this activity instance; onCreate discards it if the
     * manager has since moved to another address.
     */
    private static BluetoothDevice mCurDevice;
    /**
     * Address of the row the user checked. It decides the checkmark and which device open and
     * close will target.
     */
    private String mSelectAddress = null;

    /**
     * Pending command, "open" or "close", that the receiver writes once the write characteristic
     * has been found; null means nothing is pending.
     */
    public String mWaitCmd = null;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_bluetooth);

        initTitleBar();
        initViews();

        // The manager must be initialized here because onResume and scanBLEDevice use its adapter
        // straight away.
        mBLEManager.initialize(context);

        // A remembered device that no longer matches the manager's address is stale, so it is
        // dropped rather than shown as selected.
        if (mCurDevice != null && !mCurDevice.getAddress().equals(mBLEManager.mBluetoothDeviceAddress)) {
            mCurDevice = null;
        }
        if (mCurDevice != null) {
            mSelectAddress = mCurDevice.getAddress();
        }

        // Only names containing "GCBT40" are kept, and only once per address. Because the rows
        // feed the adapter, the reload is posted to the UI thread.
        mScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                Log.v(BluetoothActivity.this.TAG, "find device: name = " + device.getName() + " address = " + device.getAddress());

                if (device.getName() != null && device.getName().contains("GCBT40")) {
                    boolean bFind = false;
                    if (mBLEDeviceMap.containsKey(device.getAddress())) {
                        bFind = true;
                    }
                    if (bFind == false) {
                        mBLEDeviceMap.put(device.getAddress(), device);

                        mBLEDEviceList.add(device);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reloadData();
                            }
                        });
                    }
                }
            }
        };

        // Listens for characteristic-found and connection-change broadcasts from the manager; it
        // is unregistered in onDestroy.
        mReceiver = new LuBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LuBluetoothLeManager.g_BLEManagerFindedCharacterIntent);
        intentFilter.addAction(LuBluetoothLeManager.g_BLEManagerConnectIntent);
        registerReceiver(mReceiver, intentFilter);

        mLoadDialog = new LoadingDialog(context, R.layout.dialog_loading);
    }

    //
    //title bar
    //
    public void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        titleBar.setTitleText(R.string.lu_bluetooth_title);
        titleBar.setBtnLeftImage(R.mipmap.back_cicle);
        titleBar.setBtnRight(R.string.lu_bluetooth_scan);

        // With a translucent status bar the title bar would sit under it, so it is pushed down by
        // the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
            titleBar.setTitleTopMaging(statusBarHeight);
        }

        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "search bluetooth");
                BluetoothActivity.this.scanBLEDevice();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ensures Bluetooth is enabled on the device
        if (!mBLEManager.mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        scanBLEDevice();
    }

    @Override
    protected void onDestroy() {
        // Stops the scan so the callback no longer fires into this finished activity.
        stopScanBLEDevice();

        // Any exception from unregistering is swallowed so super.onDestroy still runs.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Each device produces two rows: a type 0 row whose cellid is the address, then a type 5
     * separator whose cellid is the address plus "split". For example, two devices give four rows,
     * with devices at positions 0 and 2 and separators at 1 and 3.
     */
    public void reloadData() {
        mDataList.clear();

        for (BluetoothDevice btDev : mBLEDEviceList) {
            mDataList.add(new LuSettingItem(0, btDev.getAddress(), true));
            mDataList.add(new LuSettingItem(5, btDev.getAddress() + "split", true));
        }

        mListAdapter.setDataList(mDataList);
    }

    public void initViews() {
        mListView = findViewById(R.id.listview);
        mListAdapter = new LuSettingAdapter(context);
        mListAdapter.setInterface(this);
        mListView.setAdapter(mListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A separator's cellid ends in "split" and is never a map key, so clicking a
                // separator changes nothing.
                LuSettingItem item = mDataList.get(position);
                if (item == null) {
                    return;
                }
                BluetoothDevice device = mBLEDeviceMap.get(item.cellid);
                if (device != null) {
                    mSelectAddress = device.getAddress();
                    // Re-binding every row through updateHolder moves the checkmark to the new
                    // selection.
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //---特殊处理部分  需要留出接口给页面---///////////////////////////////////////////////////
    @Override
    public Object createHolder(int positon, View view) {  //views-->holder
        // Only type 0 rows get a holder; separators get null, which updateHolder treats as nothing
        // to bind.
        if (mDataList.get(positon).celltype == 0) {
            return new LuGeneralItemViewHolde(view);
        } else {
            return null;
        }
    }

    @Override
    public void updateHolder(int positon, Object obj) {//viewHolder-->data

        if (obj == null) {
            return;
        }
        LuSettingItem item = mDataList.get(positon);
        if (item == null) {
            return;
        }
        // A non-null holder means a type 0 row, whose cellid is an address key in the map.
        BluetoothDevice device = mBLEDeviceMap.get(item.cellid);

        LuGeneralItemViewHolde myholder = (LuGeneralItemViewHolde) obj;
        myholder.titleTextView.setText(device.getName());
        myholder.detailTextView.setText(device.getAddress());
        boolean isSelect = false;
        if (mSelectAddress != null) {
            if (device.getAddress().equals(mSelectAddress)) {
                isSelect = true;
            }
        }
        myholder.setChecked(isSelect);
    }

    /**
     * Ignored while a scan is running. Otherwise it empties the lists but puts mCurDevice back
     * first, so the current device stays listed and selected even if it is not advertising.
     */
    public void scanBLEDevice() {
        if (isScanning == true) {
            return;
        }
        Log.d(TAG, "scanBLEDevice");
        mWaitCmd = null;

        mBLEDEviceList.clear();
        mBLEDeviceMap.clear();

        if (mCurDevice != null) {
            mBLEDeviceMap.put(mCurDevice.getAddress(), mCurDevice);
            mBLEDEviceList.add(mCurDevice);
            mSelectAddress = mCurDevice.getAddress();
        }
        reloadData();

        if (mBLEManager.mBluetoothAdapter.startLeScan(mScanCallback)) {
            isScanning = true;

            // The handler uses the looper of the calling thread, here the main thread, and ends
            // the scan 5000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScanBLEDevice();
                }
            }, 5000);
        }
    }

    public void stopScanBLEDevice() {
        // The flag is cleared before stopLeScan, so the 5-second timer and onDestroy can both call
        // this without stopping twice.
        if (isScanning == true) {
            Log.d(TAG, "stopScanBLEDevice");
            isScanning = false;
            mBLEManager.mBluetoothAdapter.stopLeScan(mScanCallback);
        }
    }

    /**
     * Message codes for UiHandler. Posting one of these is the only way open and close report
     * their results.
     */
    final static public int LuUiHandlerType_open_ok = 1;
    final static public int LuUiHandlerType_open_failed = 2;
    final static public int LuUiHandlerType_close_ok = 3;
    final static public int LuUiHandlerType_close_failed = 4;
    final static public int LuUiHandlerType_disconnect = 5;

    public void openBtnAction(View view) {
        mWaitCmd = null;
        // If the user picked a different device than the connected one, the old connection is torn
        // down before the new selection is resolved from the map.
        if (mCurDevice != null && mSelectAddress != null && !mCurDevice.getAddress().equals(mSelectAddress)) {
            mBLEManager.disConnect();
            mBLEManager.close();
            mCurDevice = null;
        }
        if (mCurDevice == null && mSelectAddress != null) {
            mCurDevice = mBLEDeviceMap.get(mSelectAddress);
        }
        if (mCurDevice == null) {
            xToast.makeText(context, context.getResources().getString(R.string.lu_bluetooth_need_select)).show();
            return;
        }
        stopScanBLEDevice();

        // There are three outcomes: connected with the characteristic known (write now), connect
        // failed (report failure), or connected without the characteristic (fall through to
        // discovery).
        boolean connect = mBLEManager.connect(mCurDevice.getAddress());
        if (connect && mBLEManager.mWriteDataCharacter != null) {
            mWaitCmd = null;
            mBLEManager.mWriteDataCharacter.setValue("open");
            mBLEManager.writeCharacteristic(mBLEManager.mWriteDataCharacter);
            mHandler.sendEmptyMessage(BluetoothActivity.LuUiHandlerType_open_ok);
            return;
        } else if (!connect) {
            mHandler.sendEmptyMessage(BluetoothActivity.LuUiHandlerType_open_failed);
            return;
        }

        // The dialog stays up until UiHandler handles a result message.
        mLoadDialog.showDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // mWaitCmd is set before discovery starts, so the characteristic-found broadcast
                // sees the pending command.
                mWaitCmd = "open";
                mBLEManager.discoverService();
            }
        }).start();
    }

    /**
     * On characteristic found, it writes the pending command. On a connection change for the
     * current device, it starts discovery if connected. If not connected and a command is pending,
     * it reports open_failed, even for a pending close.
     */
    class LuBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "intent action " + intent.getAction());
            if (intent.getAction().equals(LuBluetoothLeManager.g_BLEManagerFindedCharacterIntent)) {
                if (mWaitCmd != null) {
                    if (mWaitCmd.equals("open")) {
                        mBLEManager.mWriteDataCharacter.setValue("open");
                        mBLEManager.writeCharacteristic(mBLEManager.mWriteDataCharacter);
                        mHandler.sendEmptyMessage(BluetoothActivity.LuUiHandlerType_open_ok);
                    } else {
                        mBLEManager.mWriteDataCharacter.setValue("close");
                        mBLEManager.writeCharacteristic(mBLEManager.mWriteDataCharacter);
                        mHandler.sendEmptyMessage(BluetoothActivity.LuUiHandlerType_close_ok);
                        // 500 ms after the close result, UiHandler disconnects and clears the
                        // current device and the selection.
                        mHandler.sendEmptyMessageDelayed(BluetoothActivity.LuUiHandlerType_disconnect, 500);
                    }
                    // Cleared so a repeated characteristic broadcast does not write the command
                    // again.
                    mWaitCmd = null;
                }
            } else if (intent.getAction().equals(LuBluetoothLeManager.g_BLEManagerConnectIntent)) {
                String address = intent.getStringExtra("address");

                // Connection broadcasts for any address other than the current device are only
                // logged.
                if (mCurDevice != null && address.equals(mCurDevice.getAddress()) == true) {
                    if (mBLEManager.mConnectionState == LuBluetoothLeManager.STATE_CONNECTED) {
                        mBLEManager.discoverService();
                    } else if (mWaitCmd != null) {
                        mHandler.sendEmptyMessage(BluetoothActivity.LuUiHandlerType_open_failed);
                    }
                } else {
                    Log.i(TAG, address + " is not current device");
                }
            }
        }
    }

    public void closeBtnAction(View view) {
        mWaitCmd = null;
        // Mirrors openBtnAction but writes "close". Both the immediate path and the deferred path
        // schedule the delayed disconnect after a success.
        if (mCurDevice != null && mSelectAddress != null && !mCurDevice.getAddress().equals(mSelectAddress)) {
            mBLEManager.disConnect();
            mBLEManager.close();
            mCurDevice = null;
        }
        if (mCurDevice == null && mSelectAddress != null) {
            mCurDevice = mBLEDeviceMap.get(mSelectAddress);
        }
        if (mCurDevice == null) {
            xToast.makeText(context, context.getResources().getString(R.string.lu_bluetooth_need_select)).show();
            return;
        }

        stopScanBLEDevice();

        boolean connect = mBLEManager.connect(mCurDevice.getAddress());
        if (connect && mBLEManager.mWriteDataCharacter != null) {
            mWaitCmd = null;
            mBLEManager.mWriteDataCharacter.setValue("close");
            mBLEManager.writeCharacteristic(mBLEManager.mWriteDataCharacter);
            mHandler.sendEmptyMessage(BluetoothActivity.LuUiHandlerType_close_ok);
            mHandler.sendEmptyMessageDelayed(BluetoothActivity.LuUiHandlerType_disconnect, 500);
            return;
        } else if (!connect) {
            mHandler.sendEmptyMessage(BluetoothActivity.LuUiHandlerType_close_failed);
            return;
        }

        mLoadDialog.showDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                mWaitCmd = "close";
                mBLEManager.discoverService();
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Created while the activity is being built on the main thread, so messages are handled on the
     * UI thread where the dialog and toasts live.
     */
    public UiHandler mHandler = new UiHandler();

    class UiHandler extends Handler {
        public UiHandler() {
        }

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every result case closes the loading dialog. Both failure codes show the same
            // tip_setting_fail text.
            super.handleMessage(msg);
            switch (msg.what) {
                case LuUiHandlerType_open_ok: {
                    mLoadDialog.closeDialog();
                    String msgstr = context.getResources().getString(R.string.lu_bluetooth_poweron_ok);
                    xToast.makeText(context, msgstr).show();
                }
                break;

                case LuUiHandlerType_open_failed: {
                    mLoadDialog.closeDialog();
                    String msgstr = context.getResources().getString(R.string.tip_setting_fail);
                    xToast.makeText(context, msgstr).show();
                }
                break;

                case LuUiHandlerType_close_ok: {
                    mLoadDialog.closeDialog();
                    String msgstr = context.getResources().getString(R.string.lu_bluetooth_poweroff_ok);
                    xToast.makeText(context, msgstr).show();
                }
                break;

                case LuUiHandlerType_close_failed: {
                    mLoadDialog.closeDialog();
                    String msgstr = context.getResources().getString(R.string.tip_setting_fail);
                    xToast.makeText(context, msgstr).show();
                }
                break;

                // Releases the GATT connection and clears the static mCurDevice and the selection,
                // so the list redraws with nothing checked and the next open or close must
                // reconnect.
                case LuUiHandlerType_disconnect: {
                    mBLEManager.disConnect();
                    mBLEManager.close();
                    mCurDevice = null;
                    mSelectAddress = null;
                    mListAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
