/*
 * Shows the app's main menu and sends each tile tap to a screen that needs the camera or to local
 * screens. It picks a layout and tile images or titles per OEM, then lays out four quadrant tiles
 * and a round play tile in the centre. Taps that need the camera show a loading dialog and run
 * checkDeviceWiFiThread in the background. That thread queries the device version over HTTP,
 * records the connection, stops any recording and posts a page code to UiHandler. UiHandler closes
 * the dialog and opens the matching activity or the not-connected dialog. initLocalDir creates the
 * app's storage folders on create and again before every tap is handled.
 */
package com.solbetro.roprocam.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garretro.denver.R;
import com.solbetro.roprocam.service.SocketService;
import com.solbetro.roprocam.util.FileUtil;
import com.solbetro.roprocam.util.HttpUtils;
import com.solbetro.roprocam.util.StringUtil;
import com.solbetro.roprocam.util.TableDeviceInfoUtil;
import com.solbetro.roprocam.util.Utils;
import com.solbetro.roprocam.util.WiFiUtil;
import com.solbetro.roprocam.view.LoadingDialog;
import com.solbetro.roprocam.view.LuMainPartView;
import com.solbetro.roprocam.vo.DeviceListViewEntity;

import java.io.File;

import x1.Studio.Xml.ParseXml;

public class MainMenuActivity extends Activity implements View.OnClickListener, LuMainPartView.customClickListener {

    /**
     * Set to this activity in onCreate before initView runs, because lgSetLayout,
     * checkDeviceWiFiThread and UiHandler all read it.
     */
    private Context context;

    /**
     * Which quadrant each tile takes depends on the OEM; lgSetLayout places them, and initView
     * gives each an image or a title.
     */
    private LuMainPartView m_devFileView, m_updateView, m_localFileView, m_settingView, m_playView;

    private boolean m_needCheckUpdate = true;

    /**
     * Built with the no-argument Handler constructor on the main thread in onCreate, so messages
     * posted from checkDeviceWiFiThread are handled on the UI thread.
     */
    private UiHandler uiHandler;
    /**
     * Shown before each connection check starts and closed by UiHandler whatever message code
     * arrives.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before initView, since every findViewById there searches
        // this layout.
        if (Utils.g_current_oem == Utils.g_oem_wtwtrailcam) {
            setContentView(R.layout.activity_main_wtwtrail);
        } else {
            setContentView(R.layout.activity_main_fujida);
        }

        // Folders created right after the permission request may fail if access is not granted
        // yet; onClick calls initLocalDir again on each tap, which retries them.
        FileUtil.requesyAllPermissions(MainMenuActivity.this);
        initLocalDir();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)//透明状态栏
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Must be assigned before initView, because lgSetLayout reads context to measure the
        // screen.
        context = this;

        initView();//控件初始化
        // The handler and dialog are created before any tap can start a checkDeviceWiFiThread,
        // which uses both.
        uiHandler = new UiHandler();
        loadingDialog = new LoadingDialog(context, R.layout.dialog_loading);


        // SocketService is started here; checkDeviceWiFiThread sets its static didConnectDevice
        // flag after a successful version query.
        Intent intent = new Intent();
        intent.setClass(this, SocketService.class);
        startService(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Positions every view in absolute pixels from the screen size, scaling design sizes drawn on
     * a 1080-wide, 1920-high reference.
     */
    private void lgSetLayout() {
        int screenWidth = Utils.getScreenWidth(context);
        int screenHeight = Utils.getScreenHeight(context);
        Log.d("geometry", "width = " + screenWidth + " height = " + screenHeight);
        if (Utils.g_current_oem == Utils.g_oem_wtwtrailcam) {
            ImageView img1 = findViewById(R.id.logo1_imageview);
            // Two logos sit side by side with a 25/1080 gap either side of the centre line; on a
            // 1080x1920 screen img1 lands at x 565, y 960-100-240 = 620, size 390x240, and img2 at
            // x 540-25-390 = 125.
            Utils.setViewFLayout(screenWidth / 2 + (screenWidth * 25 / 1080), screenHeight / 2 - (screenHeight * 100 / 1920) - (screenWidth * 240 / 1080), screenWidth * 390 / 1080, screenWidth * 240 / 1080, img1);
            ImageView img2 = findViewById(R.id.logo2_imageview);
            Utils.setViewFLayout(screenWidth / 2 - (screenWidth * 25 / 1080) - (screenWidth * 390 / 1080), screenHeight / 2 - (screenHeight * 100 / 1920) - (screenWidth * 240 / 1080), screenWidth * 390 / 1080, screenWidth * 240 / 1080, img2);

            ImageView img3 = findViewById(R.id.logo3_imageview);
            // Horizontally centred banner: on a 1080-wide screen (1080-860)/2 = 110 from the left,
            // 100 down, 860x280.
            Utils.setViewFLayout((screenWidth - (screenWidth * 860 / 1080)) / 2, screenHeight * 100 / 1920, screenWidth * 860 / 1080, screenWidth * 280 / 1080, img3);
        }

        // The screen is split into four equal quadrants; on wct8020w the device-file tile takes
        // the top-left and the update tile the bottom-left, while other OEMs put update top-left,
        // device files top-right and local files bottom-left.
        if (Utils.g_current_oem == Utils.g_oem_wct8020w) {
            Utils.setViewFLayout(0, 0, screenWidth / 2, screenHeight / 2, m_devFileView);
            Utils.setViewFLayout(screenWidth / 2, 0, screenWidth / 2, screenHeight / 2, m_localFileView);
            Utils.setViewFLayout(0, screenHeight / 2, screenWidth / 2, screenHeight / 2, m_updateView);
        } else {
            Utils.setViewFLayout(0, 0, screenWidth / 2, screenHeight / 2, m_updateView);
            Utils.setViewFLayout(screenWidth / 2, 0, screenWidth / 2, screenHeight / 2, m_devFileView);
            Utils.setViewFLayout(0, screenHeight / 2, screenWidth / 2, screenHeight / 2, m_localFileView);
        }
        // The settings tile takes the bottom-right quadrant for every OEM.
        Utils.setViewFLayout(screenWidth / 2, screenHeight / 2, screenWidth / 2, screenHeight / 2, m_settingView);


        // A square with a side of half the screen width, centred on the screen; on 1080x1920 it
        // spans left 270, top (1920-540)/2 = 690, right 810, bottom 1230.
        Rect rect1 = new Rect(screenWidth / 4, (screenHeight - screenWidth / 2) / 2, screenWidth / 4 + screenWidth / 2, (screenHeight - screenWidth / 2) / 2 + screenWidth / 2);
        Utils.setViewFLayout(rect1.left, rect1.top, rect1.width(), rect1.height(), m_playView);
        // Line thickness scaled from 4 px at 1080 width; the play view's radius is half its side,
        // 270 on that screen, so the square draws as a circle.
        int c_width = 4 * screenWidth / 1080;
        Utils.setRadius(-1, c_width, -1, rect1.width() / 2, m_playView);
        FrameLayout line_ = findViewById(R.id.topLine);
        // Four divider lines run from the screen edges to the circle's edges, centred on its axes;
        // the top line on 1080x1920 is at x 538, 4 px wide, 690 tall.
        Utils.setViewFLayout(screenWidth / 2 - c_width / 2, 0, c_width, rect1.top, line_);
        line_ = findViewById(R.id.bottomLine);
        Utils.setViewFLayout(screenWidth / 2 - c_width / 2, rect1.bottom, c_width, screenHeight - rect1.bottom, line_);
        line_ = findViewById(R.id.leftLine);
        Utils.setViewFLayout(0, rect1.centerY() - c_width / 2, rect1.left, c_width, line_);
        line_ = findViewById(R.id.rightLine);
        Utils.setViewFLayout(rect1.right, rect1.centerY() - c_width / 2, screenWidth - rect1.right, c_width, line_);

    }

    /**
     * Fills each tile with an image only (wtwtrailcam) or a localized title, registers this
     * activity as its listener, then lays everything out; lgSetLayout must run last, after every
     * tile field is found.
     */
    public void initView() {
        //设备文件
        m_devFileView = findViewById(R.id.devFileView);
        if (Utils.g_current_oem == Utils.g_oem_wtwtrailcam) {
            m_devFileView.setOnlyImage(R.mipmap.main_p3);
        } else if (Utils.g_current_oem == Utils.g_oem_wct8020w) {
            m_devFileView.setTitle(getString(R.string.main_menu_camerafile));
        } else {
            m_devFileView.setTitle(getString(R.string.root_open_wifi));
        }
        //本地文件
        m_localFileView = findViewById(R.id.localFileView);
        if (Utils.g_current_oem == Utils.g_oem_wtwtrailcam) {
            m_localFileView.setOnlyImage(R.mipmap.main_p1);
        } else {
            m_localFileView.setTitle(getString(R.string.main_menu_localfile));
        }
        //机卡升级
        m_updateView = findViewById(R.id.firmwareView);
        if (Utils.g_current_oem == Utils.g_oem_wtwtrailcam) {
            m_updateView.setOnlyImage(R.mipmap.main_p2);
        } else if (Utils.g_current_oem == Utils.g_oem_wct8020w) {
            m_updateView.setTitle(getString(R.string.root_firmware));
        } else {
            m_updateView.setTitle(getString(R.string.root_open_bluetooth));
        }

        //摄像头设置
        m_settingView = findViewById(R.id.devSettingView);
        if (Utils.g_current_oem == Utils.g_oem_wtwtrailcam) {
            m_settingView.setOnlyImage(R.mipmap.main_p4);
        } else {
            m_settingView.setTitle(getString(R.string.main_menu_setting));
        }
        //我的回放
        m_playView = findViewById(R.id.playView);
        if (Utils.g_current_oem == Utils.g_oem_wtwtrailcam) {
            m_playView.setOnlyImage(R.mipmap.main_p5);
        } else {
            m_playView.setTitle(getString(R.string.main_menu_myrecord));
        }

        m_devFileView.setCustomClickListener(this);
        m_localFileView.setCustomClickListener(this);
        m_updateView.setCustomClickListener(this);
        m_settingView.setCustomClickListener(this);
        m_playView.setCustomClickListener(this);

        lgSetLayout();
    }

    @Override
    public void onClick(View view) {
        // Folders are checked again on every tap so a folder deleted while the app runs is
        // recreated before any screen uses it.
        initLocalDir();
        switch (view.getId()) {
            case R.id.devFileView:
                // Only wct8020w checks the camera connection here, with page code 2 leading to the
                // device file list; other OEMs send the user to the system Wi-Fi settings.
                if (Utils.g_current_oem == Utils.g_oem_wct8020w) {
                    loadingDialog.showDialog();
                    new Thread(new checkDeviceWiFiThread(2)).start();
                } else {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
                break;
            case R.id.localFileView:
                Intent intent_ = new Intent(MainMenuActivity.this, LocalFileActivity.class);
                startActivity(intent_);
                break;
            case R.id.firmwareView:
                // On wct8020w, with both a stored SSID and a stored firmware version from an
                // earlier successful check, the update screen opens at once; if either is empty, a
                // connection check runs first with page code 3.
                if (Utils.g_current_oem == Utils.g_oem_wct8020w){
                    String curSSID = Utils.getValueFromPrefrence(context, Utils.curDeviceSSIDPrefence);
                    String curVersion = Utils.getValueFromPrefrence(context, Utils.curDeviceVersionPrefence);
                    Log.i("MainMenu", "curSSID:" + curSSID + "，curVersion" + curVersion);
                    if (StringUtil.isNotEmpty(curSSID) && StringUtil.isNotEmpty(curVersion)) {
                        Intent intent = new Intent(context, DeviceFWUpdate.class);
                        startActivity(intent);
                    } else {
                        loadingDialog.showDialog();
                        new Thread(new checkDeviceWiFiThread(3)).start();
                    }
                }else {
                    Intent intent = new Intent(MainMenuActivity.this, BluetoothActivity.class);
                    startActivity(intent);
                }
                break;
            // Settings (code 4) and playback (code 5) always check the connection first, whatever
            // the OEM.
            case R.id.devSettingView:
                loadingDialog.showDialog();
                new Thread(new checkDeviceWiFiThread(4)).start();
                break;
            case R.id.playView:
                loadingDialog.showDialog();
                new Thread(new checkDeviceWiFiThread(5)).start();
                break;
        }
    }

    /**
     * Called from UiHandler on code 1 when the version query returns an empty result.
     */
    public void showNotConnect() {
        if (Utils.g_current_oem == Utils.g_oem_wct8020w) {
            // The wct8020w dialog's button opens the system Wi-Fi settings.
            Utils.showNotConnectDialog(MainMenuActivity.this.context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
        } else {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setCancelable(true);
            ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.connect_guide_dialog, null);
            // The dialog is created before the button listeners are set, so each listener can
            // dismiss it after starting its screen.
            final AlertDialog finalDialog = dialogBuilder.setView(view).create();
            view.findViewById(R.id.bluetooth_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainMenuActivity.this, BluetoothActivity.class));
                    finalDialog.dismiss();
                }
            });
            view.findViewById(R.id.openwifi_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    finalDialog.dismiss();
                }
            });
            finalDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    finalDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                }
            });
            finalDialog.show();
        }
    }

    private View initDialogView() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.connect_guide_dialog, null);
        view.findViewById(R.id.bluetooth_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainMenuActivity.this, BluetoothActivity.class));
            }
        });
        view.findViewById(R.id.openwifi_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        return view;
    }


    /**
     * Background connection check; toPageIndex is both the screen to open and the message code
     * sent to UiHandler on success.
     */
    class checkDeviceWiFiThread extends Thread {

        int toPageIndex;

        public checkDeviceWiFiThread(int toPageIndex) {
            this.toPageIndex = toPageIndex;
        }


        @Override
        public void run() {
            // The SSID is read once here and used as the key for the device table and the stored
            // preference.
            String currSSID = WiFiUtil.getConnectedSSID(context);
            if (currSSID != null && !"".equals(currSSID)) {
                currSSID = currSSID.substring(1, currSSID.length() - 1);      //去除wifi名称首尾的引号
            }

            // The camera counts as connected only if its version reply parses to a non-empty
            // string; an empty result sends code 1, which shows the not-connected dialog.
            String cmdresult = HttpUtils.submitGetData(HttpUtils.getCurrVersion);
            ParseXml parseXml = new ParseXml();
            String result = parseXml.readStringXmlOutString(cmdresult);
            String currVersion = Utils.getValueFromPrefrence(context, Utils.curDeviceVersionPrefence);

            if (!"".equals(result)) {

                //标记已连接flag
                SocketService.didConnectDevice = true;

                TableDeviceInfoUtil dbUtil = new TableDeviceInfoUtil(context);
                DeviceListViewEntity entity = new DeviceListViewEntity();
                entity.setDeviceName(currSSID);
                entity.setOnline(true);
                entity.setSSID(currSSID);
                entity.setPassWord("");
                entity.setFileNums(0);
                // Deleting any row with this SSID before inserting keeps one row per SSID.
                dbUtil.delete("ssid", currSSID);
                dbUtil.insert(entity);

                // Playback entry is flagged only for firmware whose version string ends in
                // "_NT96675".
                Utils.g_bNeedEnterPlayback = result.endsWith("_NT96675");
                //记录连接的WIFI名称 和 对应的版本号
                Utils.setValueToPrefrence(context, Utils.curDeviceSSIDPrefence, currSSID);
                // The version is queried a second time and that second result, not the first, is
                // stored as the current device version that the firmware tile checks.
                String cmdresultagain = HttpUtils.submitGetData(HttpUtils.getCurrVersion);
                ParseXml parseXmlagain = new ParseXml();
                String resultagain = parseXmlagain.readStringXmlOutString(cmdresultagain);
                Utils.setValueToPrefrence(context, Utils.curDeviceVersionPrefence, resultagain);


                // Playback skips the recording-status check and the stop, so its message carries
                // no arg1.
                if (toPageIndex == 5) {       //正在进入回放界面
                    uiHandler.sendEmptyMessage(toPageIndex);

                } else {

                    //检查当前摄像头状态，如果正在录制就停止
                    String str = HttpUtils.submitGetData(HttpUtils.GetRecordStatus);
                    // A status of 0 means not recording, so the page opens at once; any other
                    // value triggers a stop first.
                    int getRecordStatusValue = parseXml.readStringXmlOut(str);

                    if (getRecordStatusValue == 0) {  //没有正在录制
                        uiHandler.sendEmptyMessage(toPageIndex);


                    } else {             //正在录制，先停止录制再通知界面

                        // arg1 is set to 1 after the stop request so the target screen receives
                        // the isRecord extra.
                        String resultStr = HttpUtils.submitGetData(HttpUtils.RecordStop);

                        //停止录制完成，发消息到界面线程
                        Message message = new Message();
                        message.what = toPageIndex;
                        message.arg1 = 1;            //正在录制
                        uiHandler.sendMessage(message);
                    }
                }


            } else {
                //失败，发送错误消息
                uiHandler.sendEmptyMessage(1);
            }
        }
    }


    /**
     * Runs on the main thread; codes 2 to 5 match the toPageIndex values passed by onClick, and
     * code 1 is the failure code from checkDeviceWiFiThread.
     */
    class UiHandler extends Handler {

        public UiHandler() {
            super();
        }

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The loading dialog is closed before the switch so it is dismissed whatever code
            // arrives.
            loadingDialog.closeDialog();

            switch (msg.what) {
                case 1:
                    MainMenuActivity.this.showNotConnect();
                    break;
                case 2:
                    // isRecord is true only when the thread stopped a recording; otherwise the
                    // extra is left out.
                    boolean isRecord = msg.arg1 == 1;
                    Intent intent = new Intent(context, DownLoadFileActivity.class);
                    // Passes the SSID as WiFiUtil returns it, without the quote stripping done in
                    // the thread or in code 4.
                    intent.putExtra("currSSIDddd", WiFiUtil.getConnectedSSID(context));
                    if (isRecord) {
                        intent.putExtra("isRecord", true);
                    }
                    startActivity(intent);
                    break;
                case 3:
                    Intent intent_ = new Intent(context, DeviceFWUpdate.class);
                    startActivity(intent_);
                    break;
                case 4:
                    boolean isRecord_ = msg.arg1 == 1;
                    Intent intent1 = new Intent(context, DeviceSettingActivity.class);

                    Bundle bundle1 = new Bundle();
                    String currSSID1 = WiFiUtil.getConnectedSSID(context);
                    // Removes every double quote from the SSID, not only the first and last
                    // character as the thread does.
                    currSSID1 = currSSID1.replace("\"", "");
                    bundle1.putString("divicename", currSSID1);
                    intent1.putExtras(bundle1);
                    if (isRecord_) {
                        intent1.putExtra("isRecord", true);
                    }
                    startActivity(intent1);
                    break;
                case 5:
                    Intent intent2 = new Intent(context, PlayerActivity.class);
                    startActivity(intent2);
                    break;
                case 6:
                    new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.new_version_up)).setNegativeButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
                    break;
            }

        }
    }

    /**
     * Creates the app's folder tree if any part is missing; result holds only the latest mkdirs
     * outcome and is logged per folder.
     */
    public void initLocalDir() {
        boolean result = false;
        // Only the root path is built on the external storage directory; the other folders come
        // straight from FileUtil constants.
        String m_rootpath = Environment.getExternalStorageDirectory() + FileUtil.ROOT_PATH;
        File outputDir = new File(m_rootpath);
        if (!outputDir.exists()) {
            result = outputDir.mkdirs();
            Log.i("SplashScreen", FileUtil.ROOT_PATH + " mkdirs result:" + result);
        }
        File outputDir1 = new File(FileUtil.IMAGE_FILE_PATH);
        if (!outputDir1.exists()) {
            result = outputDir1.mkdirs();
            Log.i("SplashScreen", FileUtil.IMAGE_FILE_PATH + " mkdirs result:" + result);
        }
        File outputDir2 = new File(FileUtil.VIDEO_FILE_PATH);
        if (!outputDir2.exists()) {
            result = outputDir2.mkdirs();
            Log.i("SplashScreen", FileUtil.VIDEO_FILE_PATH + " mkdirs result:" + result);
        }
        File outputDir3 = new File(FileUtil.LOCAL_FILE_PATH);
        if (!outputDir3.exists()) {
            result = outputDir3.mkdirs();
            Log.i("SplashScreen", FileUtil.LOCAL_FILE_PATH + " mkdirs result:" + result);
        }
        File outputDir4 = new File(FileUtil.APP_LOG_PATH);
        if (!outputDir4.exists()) {
            result = outputDir4.mkdirs();
            Log.i("SplashScreen", FileUtil.APP_LOG_PATH + " mkdirs result:" + result);
        }
        File outputDir6 = new File(FileUtil.THUMB_FILE_PATH);
        if (!outputDir6.exists()) {
            result = outputDir6.mkdirs();
            Log.i("SplashScreen", FileUtil.THUMB_FILE_PATH + " mkdirs result:" + result);
        }
        File outputDir7 = new File(FileUtil.GPS_FILE_PATH);
        if (!outputDir7.exists()) {
            result = outputDir7.mkdirs();
            Log.i("SplashScreen", FileUtil.GPS_FILE_PATH + " mkdirs result:" + result);
        }
        File outputDir8 = new File(FileUtil.TRADE_GPS_PATH);
        if (!outputDir8.exists()) {
            result = outputDir8.mkdirs();
            Log.i("SplashScreen", FileUtil.TRADE_GPS_PATH + " mkdirs result:" + result);
        }
        File outputDir9 = new File(FileUtil.FW_UPDATE_PATH);      //用于存放升级fw的目录
        if (!outputDir9.exists()) {
            result = outputDir9.mkdirs();
            Log.i("SplashScreen", FileUtil.FW_UPDATE_PATH + " mkdirs result:" + result);
        }

        // Asks the media scanner to index the video folder; any exception is swallowed so a failed
        // broadcast never stops onCreate or a tap.
        try {
            Uri uri = Uri.fromFile(outputDir2);
            Intent broadCastScanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(broadCastScanFileIntent);
        } catch (Exception e) {
            //Do no thing
        }
    }


}
