/*
 * Reuses the rename screen for the Wi-Fi password by overriding its three hooks, and clears the
 * field after the parent's onCreate has filled it with the devicename extra.
 */
package com.solbetro.roprocam.activity;

import android.os.Bundle;

import com.garretro.denver.R;
import com.solbetro.roprocam.util.HttpUtils;

/**
 * Changes the camera's Wi-Fi password, then restarts its Wi-Fi and returns result 10439582.
 */
public class DeviceSettingPwdActivity extends DeviceSettingNameActivity {

	@Override
	protected int getTitleRes() {
		return R.string.device_password;
	}

	@Override
	protected String getSetUrl() {
		return HttpUtils.SetPassword;
	}

	@Override
	protected int getResultCode() {
		return 10439582;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editText.setText("");
	}
}
