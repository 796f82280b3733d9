/*
 * Shows the SSID and firmware version stored in preferences and, on a tap, sends the
 * firmware-update request on a worker thread. The worker turns the camera's parsed reply into
 * message 1 for code 0, or 2 for any other code. handler runs on the main thread and toasts
 * success or failure.
 */
package com.solbetro.roprocam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garretro.denver.R;
import com.solbetro.roprocam.util.HttpUtils;
import com.solbetro.roprocam.util.Utils;
import com.solbetro.roprocam.view.TitleBarView;
import com.solbetro.roprocam.view.xToast;

import x1.Studio.Xml.ParseXml;

/**
 * Shows the stored camera SSID and version, and asks the camera to update its firmware.
 */
public class DeviceFWUpdate extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fw_update);
		((TitleBarView) findViewById(R.id.title_bar)).setBackTitle(this, getString(R.string.root_firmware));
		((TextView) findViewById(R.id.ssid_text)).setText(Utils.getValueFromPrefrence(this, Utils.curDeviceSSIDPrefence));
		((TextView) findViewById(R.id.version_text)).setText(Utils.getValueFromPrefrence(this, Utils.curDeviceVersionPrefence));
		findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					public void run() {
						String xml = HttpUtils.submitGetData(HttpUtils.FWUPDATE);
						// Only a parsed code of 0 counts as success; the network call stays off
						// the main thread, and the toast is posted back through handler.
						handler.sendEmptyMessage(new ParseXml().readStringXmlOut(xml) == 0 ? 1 : 2);
					}
				}.start();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int text = msg.what == 1 ? R.string.tip_setting_success : R.string.tip_setting_fail;
			xToast.makeText(DeviceFWUpdate.this, getString(text)).show();
		}
	};
}
