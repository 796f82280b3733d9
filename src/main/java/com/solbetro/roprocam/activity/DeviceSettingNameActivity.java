/*
 * Edits one camera Wi-Fi setting through three hooks (title, request URL and result code), which
 * subclasses override to reuse the same screen. Confirm trims the text and refuses an empty value.
 * A worker then sends the URL with the value appended; on a parsed code of 0 it restarts the
 * camera's Wi-Fi and posts 1. handler then sets the result and closes, or toasts a failure for 2.
 */
package com.solbetro.roprocam.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.garretro.denver.R;
import com.solbetro.roprocam.util.HttpUtils;
import com.solbetro.roprocam.view.TitleBarView;
import com.solbetro.roprocam.view.xToast;

import x1.Studio.Xml.ParseXml;

/**
 * Renames the camera's Wi-Fi (extra "devicename" is the current name), then restarts its Wi-Fi
 * and returns result 10439581.
 */
public class DeviceSettingNameActivity extends Activity {

	protected EditText editText;

	protected int getTitleRes() {
		return R.string.device_name;
	}

	protected String getSetUrl() {
		return HttpUtils.SetSSID;
	}

	protected int getResultCode() {
		return 10439581;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_setting_edit);
		((TitleBarView) findViewById(R.id.title_bar)).setBackTitle(this, getString(getTitleRes()));
		editText = findViewById(R.id.edit_text);
		// The starting intent must carry extras; devicename fills the field.
		editText.setText(getIntent().getExtras().getString("devicename"));
		findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String value = editText.getText().toString().trim();
				if (value.length() == 0) {
					xToast.makeText(DeviceSettingNameActivity.this, getString(R.string.name_empty)).show();
					return;
				}
				new Thread() {
					public void run() {
						// Uri.encode escapes the value so spaces and symbols survive in the query,
						// e.g. "My Cam" is sent as My%20Cam.
						String xml = HttpUtils.submitGetData(getSetUrl() + Uri.encode(value));
						if (new ParseXml().readStringXmlOut(xml) == 0) {
							HttpUtils.submitGetData(HttpUtils.ReconnectWIFI);
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				}.start();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setResult(getResultCode());
				finish();
			} else {
				xToast.makeText(DeviceSettingNameActivity.this, getString(R.string.tip_setting_fail)).show();
			}
		}
	};
}
