/*
 * Android screen that reads and changes a connected camera's settings through HTTP requests sent
 * by HttpUtils. On the first onResume a worker thread fetches the version, current status values,
 * parameter definitions and card capacities. It stores the parameters in two static maps, then
 * redraws every settings row on the UI thread. Row taps open option, name or password screens.
 * Switches and confirm dialogs start worker threads that send one request URL and report back
 * through UIHandler by message code. The initChecked flag stops switch callbacks from sending
 * requests while reloadInterface is writing device values into the switches.
 */
package com.solbetro.roprocam.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretro.denver.R;
import com.solbetro.roprocam.util.Commend;
import com.solbetro.roprocam.util.DownloadManager1;
import com.solbetro.roprocam.util.DownloadManager2;
import com.solbetro.roprocam.util.DownloadManager3;
import com.solbetro.roprocam.util.DownloadManager4;
import com.solbetro.roprocam.util.HttpUtils;
import com.solbetro.roprocam.util.NVTDataCenter.LuRTSPParamModel;
import com.solbetro.roprocam.util.OneKeyDownloadThread;
import com.solbetro.roprocam.util.ScreenUtil;
import com.solbetro.roprocam.util.Utils;
import com.solbetro.roprocam.view.CheckSwitchButton;
import com.solbetro.roprocam.view.LoadingDialog;
import com.solbetro.roprocam.view.TitleBarView;
import com.solbetro.roprocam.view.xToast;

import java.util.Map;

import x1.Studio.Xml.ParseXml;

/**
 * Acts as the click listener for every row and the checked-change listener for every switch, and
 * picks the action from the view id in onClick and onCheckedChanged.
 */
public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener{
	/**
	 * Holds this activity; used for resources, dialogs and toasts, and cast back to Activity to
	 * start screens for a result.
	 */
	private Context context;
	/**
	 * Read from the "divicename" extra and passed on under the "devicename" key to the name and
	 * password screens.
	 */
	private String devicename;
	/**
	 * From the "isRecord" extra; when true, leaving the screen may send the RecordStart request.
	 */
	private boolean isRecord;
	private RelativeLayout settingnamelayout, settingpwdlayout;
	private TextView tf_card_total_text, tf_card_free_text, resumeSetting_layout, geshihua_layout, versionid_des_text;
	private RelativeLayout paizhao_fenbianlv_layout, luxiang_fenbianlv_layout;
	private TextView paizhao_fenbianlv_text, luxiang_fenbianlv_text;

	private RelativeLayout xunhuanluying_layout, yuyan_layout;
	private TextView xunhuanluying_text, yuyan_text;
	private CheckSwitchButton yidongzence_CheckSwith, yinping_CheckSwith, shuiying_CheckSwith, hiddenSSID_CheckSwithc;
	private RelativeLayout setting_advanced_layout;

	private TitleBarView titleBar;

	/**
	 * Maps a command id to its current integer value. It is filled by getstatusThread and, being
	 * static, keeps its contents after this activity finishes.
	 */
	public static Map<Integer, Integer> paramValueDict;/** 基本参数值 */
	/**
	 * Keyed by the LuRTSPParamModel identify strings. It stays null until the first
	 * getstatusThread run, which is why onResume checks it before redrawing.
	 */
	public static Map<String, LuRTSPParamModel> basicParamDict;/** 基本参数 */

	private LoadingDialog loadingDialog;
	private UIHandler handler;
	/**
	 * True from onCreate until the first onResume, so the full device load runs once per activity
	 * instance.
	 */
	private boolean isFirstAppear;

	/**
	 * The name and password screens are started with this code; onActivityResult only reacts to
	 * it.
	 */
	final int REQUEST_CODE = 1;
	/**
	 * Either this result or RESULT_CODE_2 from a child screen makes this screen show the
	 * disconnect toast and close.
	 */
	final int RESULT_CODE = 10439581;
	final int RESULT_CODE_2 = 10439582;
	/**
	 * Set while reloadInterface calls setChecked, so the resulting onCheckedChanged callbacks
	 * return without sending a request.
	 */
	private boolean initChecked=false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Android needs window features requested before any content is set, so this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		this.context = this;

		loadingDialog = null;
		isFirstAppear = true;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.device_setting);
		final Intent intent = getIntent();
		isRecord = intent.getBooleanExtra("isRecord", false);
		Bundle bundle = intent.getExtras();
		devicename = bundle.getString("divicename");

		initViews();
		initTitleBar();
		/** 设备名称 */
		TextView devicename_text = findViewById(R.id.device_name_text);
		devicename_text.setText(devicename);
		// Built with the no-argument constructor on the main thread, so it binds to the main
		// Looper and worker threads can touch views through it.
		handler = new UIHandler();
		Commend.init();

		/** 显示版本号 */
		String versionName = Utils.getVersionName(context);
		Log.i("setting", "versionname:" + versionName);
		TextView versionname_text = findViewById(R.id.appversion_des_text);
		versionname_text.setText(versionName);
		// Must exist before onResume, which shows it right away on the first appearance.
		loadingDialog = new LoadingDialog(context, R.layout.dialog_loading);

		LuRTSPParamModel.initContext(DeviceSettingActivity.this);
	}

	/**
	 * Looks up each row and registers this as its listener. reloadInterface later shows or hides
	 * most rows, depending on which parameters the device reports.
	 */
	public void initViews() {

		settingnamelayout = findViewById(R.id.setting_name_layout);
		settingnamelayout.setOnClickListener(this);
		settingpwdlayout = findViewById(R.id.setting_password_layout);
		settingpwdlayout.setOnClickListener(this);

		paizhao_fenbianlv_layout = findViewById(R.id.paizhao_fenbianlv_layout);
		paizhao_fenbianlv_layout.setOnClickListener(this);
		paizhao_fenbianlv_text = findViewById(R.id.paizhao_fenbianlv_text);

		luxiang_fenbianlv_layout = findViewById(R.id.luxiang_fenbianlv_layout);
		luxiang_fenbianlv_layout.setOnClickListener(this);
		luxiang_fenbianlv_text = findViewById(R.id.luxiang_fenbianlv_text);

		findViewById(R.id.hunting_mode_layout)
				.setOnClickListener(this);
		findViewById(R.id.video_length_layout)
				.setOnClickListener(this);
		findViewById(R.id.photo_interval_layout)
				.setOnClickListener(this);
		findViewById(R.id.photo_timelapse_layout)
				.setOnClickListener(this);
		RelativeLayout continue_shot_layout = findViewById(R.id.continue_shot_layout);
		// Hidden here, and reloadInterface never shows it again, so this row stays invisible.
		continue_shot_layout.setVisibility(android.view.View.GONE);
		continue_shot_layout.setOnClickListener(this);
		findViewById(R.id.lu_iso_layout)
				.setOnClickListener(this);
		findViewById(R.id.pir_sensitive_layout)
				.setOnClickListener(this);

		xunhuanluying_layout = findViewById(R.id.xunhuanluying_layout);
		xunhuanluying_layout.setOnClickListener(this);
		xunhuanluying_text = findViewById(R.id.xunhuanluying_text);
		
		// reloadInterface never sets the motion-detection or watermark switches, so their first
		// state comes from the layout.
		yidongzence_CheckSwith = findViewById(R.id.yidongzence_CheckSwith);
		yidongzence_CheckSwith.setOnCheckedChangeListener(this);
		yinping_CheckSwith = findViewById(R.id.yinping_CheckSwith);
		yinping_CheckSwith.setOnCheckedChangeListener(this);
		shuiying_CheckSwith = findViewById(R.id.shuiying_CheckSwith);
		shuiying_CheckSwith.setOnCheckedChangeListener(this);

		yuyan_layout = findViewById(R.id.yuyan_layout);
		yuyan_layout.setOnClickListener(this);
		yuyan_text = findViewById(R.id.yuyan_text);

		versionid_des_text = findViewById(R.id.versionid_des_text);
		geshihua_layout = findViewById(R.id.geshihua_layout);
		geshihua_layout.setOnClickListener(this);
		resumeSetting_layout = findViewById(R.id.resumeSetting_layout);
		resumeSetting_layout.setOnClickListener(this);
		setting_advanced_layout = findViewById(R.id.setting_advanced_layout);
		setting_advanced_layout.setOnClickListener(this);
		tf_card_total_text = findViewById(R.id.tf_card_total_text);
		tf_card_free_text = findViewById(R.id.tf_card_free_text);

	}

	/**
	 * Sets up the title bar with a back button.
	 */
	public void initTitleBar() {
		this.titleBar = this.findViewById(R.id.title_bar);
		this.titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		this.titleBar.setTitleText(R.string.main_menu_setting);
		this.titleBar.setBtnLeftImage(R.mipmap.back_cicle);
		// From KitKat on, the status bar is made translucent, so the title is pushed down by the
		// status bar height to avoid drawing under it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight;
			statusBarHeight = ScreenUtil.getStatusBarHeight(this.context);
			this.titleBar.setTitleTopMaging(statusBarHeight);
		}
		// The back button starts RecordStart whenever isRecord is set, without the
		// download-manager check that the back key and home item make.
		this.titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRecord) {
					new Thread(new openRecordThread()).start();
				}
				DeviceSettingActivity.this.finish();
			}
		});

	}

	/**
	 * Wrapped in a new Thread by its callers; run sends the RecordStart request once and ignores
	 * the reply.
	 */
	class openRecordThread extends Thread {
		public void run() {
			HttpUtils.submitGetData(HttpUtils.RecordStart);
		}
	}

	/**
	 * Closes the player screen when the app has gone to the background. If the screen is off, it
	 * also closes this screen.
	 */
	protected void onStop() {
		if (!Utils.isAppOnForeground(this)) {
			if (PlayerActivity.instance != null) {
				PlayerActivity.instance.finish();
			}

		}

		PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
		if (!manager.isScreenOn()) {
			if (PlayerActivity.instance != null) {
				PlayerActivity.instance.finish();
			}
			finish();
		}
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The record restart is skipped while any of the four download managers reports
			// isDownloading, so no RecordStart is sent during a download.
			if (isRecord) {
				if (!DownloadManager1.isDownloading
						&& !DownloadManager2.isDownloading
						&& !DownloadManager3.isDownloading
						&& !DownloadManager4.isDownloading) {
					new Thread(new openRecordThread()).start();
				}

			}

			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key falls through to default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isRecord) {
				if (!DownloadManager1.isDownloading
						&& !DownloadManager2.isDownloading
						&& !DownloadManager3.isDownloading
						&& !DownloadManager4.isDownloading) {
					new Thread(new openRecordThread()).start();
				}

			}
			finish();
			break;
		case KeyEvent.KEYCODE_HOME:
			Log.i("Setting", "-----------------------------------------");
			// Home closes the player screen but leaves this one open.
			PlayerActivity.instance.finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		}
		return true;
	}

	/**
	 * Carries worker-thread results to the UI. Code 2 means success, 3 failure (closes the
	 * dialog), 4 and 5 total and free megabytes in arg1, and 6 a finished format.
	 */
	class UIHandler extends Handler {
		public UIHandler() {
			super();
		}

		public UIHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			Log.d("UIHandler", "handleMessage......" + msg.what);
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				xToast.makeText(
						context,
						context.getResources().getString(
								R.string.tip_setting_success)).show();
				break;
			case 3:
				loadingDialog.closeDialog();
				xToast.makeText(
						context,
						context.getResources().getString(
								R.string.tip_setting_fail)).show();
				break;
			case 4:
				int total_capacity = msg.arg1;
				tf_card_total_text.setText(total_capacity + "M");
				break;
			case 5:
				int free_capacity = msg.arg1;
				tf_card_free_text.setText(free_capacity + "M");
				break;
			// After a format the card is empty, so free space is shown as the total at once.
			// getFreeCapitailThread then sends code 5 with the measured value, which overwrites
			// it.
			case 6:
				String total = tf_card_total_text.getText().toString();
				tf_card_free_text.setText(total);
				new Thread(new getFreeCapitailThread()).start();
				loadingDialog.closeDialog();
				xToast.makeText(
						context,
						context.getResources().getString(
								R.string.tip_setting_success)).show();

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Full load, done in order: optional mode change, version, status values, parameter
	 * definitions, merge, both capacities, then one UI update.
	 */
	class getstatusThread extends Thread {
		public void run() {
			
			// When this global flag is set, ChangeModeRecord is sent before the settings are read.
			if( Utils.g_bNeedEnterPlayback )
			{
				HttpUtils.submitGetData(HttpUtils.ChangeModeRecord);
			}

			String xml = HttpUtils.submitGetData(HttpUtils.getCurrVersion);
			final String version = new ParseXml().readStringXmlOutString(xml);
			
			paramValueDict = HttpUtils.getDeviceCurrentStatus();
			basicParamDict = HttpUtils.getDeviceBasicParams();

			// Copies each parameter's current value from paramValueDict by its cmd. A cmd the
			// status map lacks gets 0, so the model then holds "0".
			for (LuRTSPParamModel temp_obj : basicParamDict.values()) {
				Integer curValue = paramValueDict.get(temp_obj.cmd);
				if (curValue == null) {
					curValue = 0;
				}
				temp_obj.setCurValue(curValue.toString());
			}

			String xml1 = HttpUtils.submitGetData(HttpUtils.getTotalCapacity);
			ParseXml parsexml1 = new ParseXml();
			long totalValue = parsexml1.readStringXmlOutLong(xml1);
			// Bytes to whole megabytes by integer division; 32,000,000,000 bytes / 1024 / 1024 =
			// 30517.58, truncated to 30517.
			final int totalSpace = (int) (totalValue / 1024 / 1024);

			String xml2 = HttpUtils.submitGetData(HttpUtils.getFreeCapacity);
			ParseXml parsexml2 = new ParseXml();
			long freeValue = parsexml2.readStringXmlOutLong(xml2);
			final int freeSpace = (int) (freeValue / 1024 / 1024);

			// Views may only be changed on the UI thread. reloadInterface reads basicParamDict,
			// which is set just above on this worker thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					reloadInterface();
					versionid_des_text.setText(version);
					tf_card_total_text.setText(String.valueOf(totalSpace) + "M");
					tf_card_free_text.setText(String.valueOf(freeSpace) + "M");
					loadingDialog.closeDialog();
				}
			});

		}
	}

	/**
	 * Sends one settings URL and parses an error code from the reply. Zero posts 6 for Format and
	 * 2 for anything else; any other value posts 3.
	 */
	class setStatusThread extends Thread {
		String url;

		public setStatusThread(String url) {
			this.url = url;
		}

		public void run() {
			String xml = HttpUtils.submitGetData(url);
			// A reset also starts a full reload so the rows show the device's new values. The
			// reload runs alongside the parsing of this reply.
			if (url.equals(HttpUtils.SetReset)) {
				new Thread(new getstatusThread()).start();
			}
			ParseXml parserxml = new ParseXml();
			int nError = parserxml.readStringXmlOut(xml);
			if (nError == 0) {
				if (url.equals(HttpUtils.Format)) {
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(2);
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * Sends three requests in fixed order, ShutUpScreen, then the given URL, then StartUpScreen.
	 * No reply is parsed, so no success or failure toast follows.
	 */
	class setScreenOpenThread extends Thread {
		String url;

		public setScreenOpenThread(String url) {
			this.url = url;
		}

		public void run() {
			HttpUtils.submitGetData(HttpUtils.ShutUpScreen);
			HttpUtils.submitGetData(url);
			HttpUtils.submitGetData(HttpUtils.StartUpScreen);
		}
	}

	/**
	 * Reports total capacity in megabytes to the handler as code 4.
	 */
	class getTotalCapitailThread extends Thread {
		public void run() {
			String xml = HttpUtils.submitGetData(HttpUtils.getTotalCapacity);
			Log.i("info", "xml:" + xml);
			ParseXml parsexml = new ParseXml();
			long value = parsexml.readStringXmlOutLong(xml);
			Message msg = new Message();
			msg.what = 4;
			msg.arg1 = (int) (value / 1024 / 1024);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Reports free capacity in megabytes as code 5; started by the handler after a successful
	 * format.
	 */
	class getFreeCapitailThread extends Thread {
		public void run() {
			String xml = HttpUtils.submitGetData(HttpUtils.getFreeCapacity);
			Log.i("info", "xml:" + xml);
			ParseXml parsexml = new ParseXml();
			long value = parsexml.readStringXmlOutLong(xml);
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = (int) (value / 1024/ 1024);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Puts the parsed version under the "version" key of a message with code 1.
	 */
	class getCurrVersion extends Thread {
		public void run() {
			String xml = HttpUtils.submitGetData(HttpUtils.getCurrVersion);
			final String version = new ParseXml().readStringXmlOutString(xml);
			Message msg = new Message();
			msg.what = 1;
			Bundle bl = new Bundle();
			bl.putString("version", version);
			msg.setData(bl);
			handler.sendMessage(msg);
		}
	}
	
	
		/**
		 * Only REQUEST_CODE results are handled. Both disconnect codes close this screen, and any
		 * other result is ignored.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.i("dddd", "onActivityResult  requestCode="+requestCode+",resultCode="+resultCode);
			switch (requestCode) {
			case REQUEST_CODE:
				if( resultCode == RESULT_CODE ){
					xToast.makeText(context, context.getResources().getString(R.string.disconnect)).show();
					finish();
				}else if( resultCode == RESULT_CODE_2 ){
					xToast.makeText(context, context.getResources().getString(R.string.disconnect)).show();
					finish();
				}
			break;
			}
		}

	/**
	 * Must run on the UI thread with basicParamDict loaded. For each of nine parameters it shows
	 * the row with the current description and its click listener when the device reported it, and
	 * hides the row otherwise.
	 */
	public void reloadInterface() {
		// setChecked below fires onCheckedChanged; this flag makes that callback return without
		// sending a request.
		initChecked = true;

		LuRTSPParamModel paizhao_para = basicParamDict
				.get(LuRTSPParamModel.g_rtsp_identify_photo_size);

		LuRTSPParamModel luxiang_para = basicParamDict
				.get(LuRTSPParamModel.g_rtsp_identify_movie_size);
		LuRTSPParamModel yinpingONOFF_para = basicParamDict
				.get(LuRTSPParamModel.g_rtsp_identify_record_audio);
		LuRTSPParamModel hunting_mode_para = basicParamDict
				.get(LuRTSPParamModel.g_rtsp_identify_hunting_mode);
		LuRTSPParamModel photo_interval_para = basicParamDict
				.get(LuRTSPParamModel.g_rtsp_identify_photo_interval);
		LuRTSPParamModel photo_timelapse_para = basicParamDict
				.get(LuRTSPParamModel.g_rtsp_identify_photo_timelapse);
		LuRTSPParamModel video_length_para = basicParamDict
				.get(LuRTSPParamModel.g_rtsp_identify_video_length);
		LuRTSPParamModel iso_para = basicParamDict
				.get(LuRTSPParamModel.g_rtsp_identify_iso);
		LuRTSPParamModel pir_para = basicParamDict
				.get(LuRTSPParamModel.g_rtsp_identify_pir_sensitivity);

		if (paizhao_para != null) {
			paizhao_fenbianlv_text.setText(paizhao_para.getCurDescrib());

			findViewById(R.id.paizhao_fenbianlv_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.paizhao_fenbianlv_layout).setOnClickListener(
					this);
		} else {
			findViewById(R.id.paizhao_fenbianlv_layout).setVisibility(
					View.GONE);
		}

		if (luxiang_para != null) {
			luxiang_fenbianlv_text.setText(luxiang_para.getCurDescrib());
			findViewById(R.id.luxiang_fenbianlv_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.luxiang_fenbianlv_layout).setOnClickListener(
					this);
		} else {
			findViewById(R.id.luxiang_fenbianlv_layout).setVisibility(
					View.GONE);
		}

		if (yinpingONOFF_para != null) {
			// The audio switch is the only switch set from device state here.
			yinping_CheckSwith.setChecked(yinpingONOFF_para.isPoweron());
			findViewById(R.id.yinping_layout).setVisibility(View.VISIBLE);
			yinping_CheckSwith.setOnCheckedChangeListener(this);
		} else {
			findViewById(R.id.yinping_layout).setVisibility(View.GONE);
		}

		if (hunting_mode_para != null) {
			((TextView) findViewById(R.id.hunting_mode_text))
					.setText(hunting_mode_para.getCurDescrib());
			findViewById(R.id.hunting_mode_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.hunting_mode_layout).setOnClickListener(this);
		} else {
			findViewById(R.id.hunting_mode_layout).setVisibility(View.GONE);
		}

		if (photo_interval_para != null) {
			((TextView) findViewById(R.id.photo_interval_text))
					.setText(photo_interval_para.getCurDescrib());
			findViewById(R.id.photo_interval_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.photo_interval_layout).setOnClickListener(this);
		} else {
			findViewById(R.id.photo_interval_layout)
					.setVisibility(View.GONE);
		}

		if (photo_timelapse_para != null) {
			((TextView) findViewById(R.id.photo_timelapse_text))
					.setText(photo_timelapse_para.getCurDescrib());
			findViewById(R.id.photo_timelapse_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.photo_timelapse_layout).setOnClickListener(this);
		} else {
			findViewById(R.id.photo_timelapse_layout).setVisibility(
					View.GONE);
		}

		if (video_length_para != null) {
			((TextView) findViewById(R.id.video_length_text))
					.setText(video_length_para.getCurDescrib());
			findViewById(R.id.video_length_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.video_length_layout).setOnClickListener(this);
		} else {
			findViewById(R.id.video_length_layout).setVisibility(View.GONE);
		}

		if (iso_para != null) {
			((TextView) findViewById(R.id.lu_iso_text)).setText(iso_para
					.getCurDescrib());
			findViewById(R.id.lu_iso_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.lu_iso_layout).setOnClickListener(this);
		} else {
			findViewById(R.id.lu_iso_layout).setVisibility(View.GONE);
		}

		if (pir_para != null) {
			((TextView) findViewById(R.id.pir_sensitive_text))
					.setText(pir_para.getCurDescrib());
			findViewById(R.id.pir_sensitive_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.pir_sensitive_layout).setOnClickListener(this);
		} else {
			findViewById(R.id.pir_sensitive_layout).setVisibility(View.GONE);
		}
		initChecked=false;
	} 

	@Override
	public void onClick(View view) {
		Log.i("info", "SettingOnlcikc:" + view.getId());
		switch (view.getId()) {

		case R.id.setting_name_layout:
			Intent intent1 = new Intent(context,
					DeviceSettingNameActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("devicename", devicename);
			intent1.putExtras(bundle1);
			((Activity) context).startActivityForResult(intent1, REQUEST_CODE);
			break;
		case R.id.setting_password_layout:
			Intent intent2 = new Intent(context,
					DeviceSettingPwdActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("devicename", devicename);
			intent2.putExtras(bundle2);
			((Activity) context).startActivityForResult(intent2, REQUEST_CODE );
			break;
		// Option screens start without a result; the row text is refreshed by onResume from
		// basicParamDict when this screen returns.
		case R.id.paizhao_fenbianlv_layout:// photo_size
			showOptionActiviey(LuRTSPParamModel.g_rtsp_identify_photo_size);
			break;

		case R.id.luxiang_fenbianlv_layout:// movie_size
			showOptionActiviey(LuRTSPParamModel.g_rtsp_identify_movie_size);
			break;

		case R.id.hunting_mode_layout:
			showOptionActiviey(LuRTSPParamModel.g_rtsp_identify_hunting_mode);
			break;

		case R.id.video_length_layout:
			showOptionActiviey(LuRTSPParamModel.g_rtsp_identify_video_length);
			break;

		case R.id.photo_interval_layout:
			showOptionActiviey(LuRTSPParamModel.g_rtsp_identify_photo_interval);
			break;

		case R.id.photo_timelapse_layout:
			showOptionActiviey(LuRTSPParamModel.g_rtsp_identify_photo_timelapse);
			break;

		case R.id.lu_iso_layout:
			showOptionActiviey(LuRTSPParamModel.g_rtsp_identify_iso);
			break;

		case R.id.pir_sensitive_layout:
			showOptionActiviey(LuRTSPParamModel.g_rtsp_identify_pir_sensitivity);
			break;

		case R.id.resumeSetting_layout:
			AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);
			alertDialog1.setMessage(context.getResources().getString(
					R.string.confirm_reset));
			// The positive button carries the cancel label and does nothing; the confirm label
			// sits on the negative button, which starts the reset.
			alertDialog1.setPositiveButton(
					context.getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialog1.setNegativeButton(
					context.getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new Thread(new setStatusThread(HttpUtils.SetReset))
									.start();
						}
					});
			alertDialog1.show();
			break;
		case R.id.geshihua_layout:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(context.getResources().getString(
					R.string.cofrim_format));
			builder.setPositiveButton(
					context.getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.setNegativeButton(
					context.getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The loading dialog stays open until the handler receives code 6 or
							// 3.
							loadingDialog.showDialog();
							new Thread(new setStatusThread(HttpUtils.Format))
									.start();
						}
					});
			builder.show();
			break;
		}
	}

	/**
	 * Opens the option picker for one parameter, passing its key as the "identify" extra.
	 */
	public void showOptionActiviey(final String identify) {
		Intent intent = new Intent(context, OptionSelectActivity.class);
		Bundle bundle3 = new Bundle();
		bundle3.putString("identify", identify);
		intent.putExtras(bundle3);
		context.startActivity(intent);
	}

	/**
	 * The first appearance loads everything from the device behind the loading dialog. Later
	 * resumes redraw from the cached basicParamDict, once loaded, without a request.
	 */
	@Override
	protected void onResume() {
		if (isFirstAppear) {
			isFirstAppear = false;
			loadingDialog.showDialog();
			new Thread(new getstatusThread()).start();
		} else if (basicParamDict != null) {
			reloadInterface();
		}
		super.onResume();
	}

	/**
	 * Sends the matching device request when the user flips a switch.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i("info", "onCheckedChanged:"+initChecked);
		// Skips calls caused by reloadInterface pushing device values into the switches.
		if(initChecked)
			return;
		initChecked=false;
		switch(buttonView.getId()){
		case R.id.yidongzence_CheckSwith:
			Log.i("info", "onCheckedChanged yidongzence_CheckSwith");
			if( isChecked )
				new Thread(new setStatusThread(HttpUtils.setMotionDetectionON))
				.start();
			else
				new Thread(new setStatusThread(HttpUtils.setMotionDetectionOFF))
				.start();
			break;
		case R.id.yinping_CheckSwith:
			Log.i("info", "onCheckedChanged yinping_CheckSwith");
			// For the audio switch, checked sends setYinpingOFF and unchecked sends setYinpingON.
			if( isChecked )
				new Thread(new setStatusThread(HttpUtils.setYinpingOFF))
				.start();
			else
				new Thread(new setStatusThread(HttpUtils.setYinpingON))
				.start();
			break;
		case R.id.shuiying_CheckSwith:
			Log.i("info", "onCheckedChanged shuiying_CheckSwith");
			// Watermark changes go through setScreenOpenThread, which wraps the request between
			// the ShutUpScreen and StartUpScreen requests.
			if( isChecked )
				new Thread(new setScreenOpenThread(HttpUtils.setShuiYingON))
				.start();
			else
				new Thread( new setScreenOpenThread(HttpUtils.setShuiYingOFF) )
				.start();
			break;
		}
	}

	/**
	 * Reacts to action codes. For 3 or 6 it shows the disconnect toast while in the foreground,
	 * returns result 22 with "result" set to "AA", and finishes. For -32, -33 and -34 it acts only
	 * while isShow is set.
	 */
	@Override
	public void doAction(int action) {
		if (action == 3
				|| action == 6) {

			if (Utils.isAppOnForeground(this)) {
				xToast.makeText(
						this,
						getResources().getString(
								R.string.disconnect)).show();
			}
			Intent intent = new Intent();
			intent.putExtra("result", "AA");
			setResult(22, intent);
			finish();
		} else if ((action == -33)
				|| (action == -32)) {

			if (!isShow) {
				return;
			}
			// Both -32 and -33 start a download pass; only -33 also sends RecordStart afterwards.
			new Thread(new OneKeyDownloadThread(this, false)).start();
			if (action == -33) {
				new Thread() {
					public void run() {
						try {
							HttpUtils.submitGetData(HttpUtils.RecordStart);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		} else if (action == -34) {//拍照

			if (!isShow) {
				return;
			}
			// -34 starts onkeyPictureThread on its own thread.
			new Thread(new onkeyPictureThread()).start();

		}
	}

	/**
	 * Only calls super, so the static parameter maps keep their contents after this activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
