/*
 * Lists the regular files in the video and local folders and opens a tapped one through a content
 * URI from the app's FileProvider. onResume rebuilds the list on first show and whenever a
 * download manager has raised a Commend flag, clearing the flags so each download causes one
 * reload. files and the adapter rows are built in the same order, so a list position indexes files
 * directly.
 */
package com.solbetro.roprocam.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garretro.denver.R;
import com.solbetro.roprocam.util.Commend;
import com.solbetro.roprocam.util.FileUtil;
import com.solbetro.roprocam.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files downloaded from the camera; a tap opens one in the system's viewer for its type.
 */
public class LocalFileActivity extends Activity {

	private ListView listView;
	private List<File> files = new ArrayList<File>();
	/**
	 * Forces the first onResume to load even when no flag is set.
	 */
	private boolean isFirstAppear = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_file);
		((TitleBarView) findViewById(R.id.title_bar)).setBackTitle(this, getString(R.string.main_menu_localfile));
		listView = findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				// The extension is lowercased because the MIME map looks up lower-case extensions,
				// e.g. CLIP.MP4 gives mp4 and video/mp4.
				String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = FileProvider.getUriForFile(LocalFileActivity.this, "com.garretro.denver.fileprovider", file);
				intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
				// This flag is what gives the viewer app read access to this one URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstAppear || Commend.fresh_Local_Video || Commend.fresh_Local_Locked) {
			isFirstAppear = false;
			Commend.fresh_Local_Video = false;
			Commend.fresh_Local_Locked = false;
			reloadFiles();
		}
	}

	private void reloadFiles() {
		files.clear();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String path : new String[] { FileUtil.VIDEO_FILE_PATH, FileUtil.LOCAL_FILE_PATH }) {
			// listFiles returns null when the folder is missing or unreadable, so that folder is
			// skipped.
			File[] list = new File(path).listFiles();
			if (list == null) {
				continue;
			}
			for (File file : list) {
				if (file.isFile()) {
					files.add(file);
					Map<String, String> row = new HashMap<String, String>();
					row.put("name", file.getName());
					row.put("size", Formatter.formatFileSize(this, file.length()));
					rows.add(row);
				}
			}
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "size" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
