/*
 * Plays HttpUtils.RTSP_URL in a VideoView from onCreate and publishes itself in the static
 * instance, which onDestroy clears.
 */
package com.solbetro.roprocam.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.garretro.denver.R;
import com.solbetro.roprocam.util.HttpUtils;
import com.solbetro.roprocam.view.TitleBarView;

/**
 * Plays the camera's live stream. instance is this screen while it lives, so others can close it.
 */
public class PlayerActivity extends Activity {

	public static PlayerActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_player);
		((TitleBarView) findViewById(R.id.title_bar)).setBackTitle(this, getString(R.string.main_menu_myrecord));
		VideoView videoView = findViewById(R.id.video_view);
		videoView.setVideoURI(Uri.parse(HttpUtils.RTSP_URL));
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points here, since a newer PlayerActivity may already have
		// replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
