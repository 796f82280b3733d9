/*
 * Receives the SocketService broadcasts for every screen that extends it and turns them into a
 * single int callback, doAction. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it runs for the whole life of the screen. isShow is true only between onResume and
 * onPause, so a subclass can check whether it is in front.
 */
package com.solbetro.roprocam.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.solbetro.roprocam.service.SocketService;
import com.solbetro.roprocam.util.HttpUtils;
import com.solbetro.roprocam.util.OneKeyDownloadThread;

import x1.Studio.Xml.ParseXml;

/**
 * Base of the screens that follow the camera link: each notification from SocketService reaches
 * doAction as its parsed code, and a lost heartbeat as 3.
 */
public abstract class BaseActivity extends Activity {

	protected boolean isShow = false;

	private BroadcastReceiver socketReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A RcvStr content is camera XML whose parsed code becomes the action; any other
			// action, or a HeartBeat with other content, is dropped.
			String action = intent.getStringExtra("action");
			String content = intent.getStringExtra("content");
			Log.i("BaseActivity", "socket " + action + ": " + content);
			if ("RcvStr".equals(action)) {
				doAction(new ParseXml().readStringXmlOut(content));
			} else if ("HeartBeat".equals(action) && "disconnect".equals(content)) {
				doAction(3);
			}
		}
	};

	public abstract void doAction(int action);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(socketReceiver, new IntentFilter(SocketService.SOCKER_RCV));
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
	}

	@Override
	protected void onPause() {
		isShow = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(socketReceiver);
		super.onDestroy();
	}

	/**
	 * Makes the camera take a photo, then downloads the newest photo.
	 */
	class onkeyPictureThread extends Thread {
		public void run() {
			// The capture request runs before the download thread starts, so the file list that
			// thread fetches is taken after the capture.
			HttpUtils.submitGetData(HttpUtils.Captrue);
			new OneKeyDownloadThread(BaseActivity.this, true).start();
		}
	}
}
