/*
 * Lists the camera's videos, locked videos and photos, fetched once on a worker thread and
 * appended on the main thread. Tapping a row hands the file to OneKeyDownloadThread.startDownload.
 * Every progress message the manager sends lands in handler, which stores the DownloadFile by file
 * name in states and redraws the list. Leaving by the title bar or Back goes through leave, which
 * may restart recording.
 */
package com.solbetro.roprocam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garretro.denver.R;
import com.solbetro.roprocam.util.DownloadManager1;
import com.solbetro.roprocam.util.DownloadManager2;
import com.solbetro.roprocam.util.DownloadManager3;
import com.solbetro.roprocam.util.DownloadManager4;
import com.solbetro.roprocam.util.HttpUtils;
import com.solbetro.roprocam.util.OneKeyDownloadThread;
import com.solbetro.roprocam.view.TitleBarView;
import com.solbetro.roprocam.vo.DownloadFile;
import com.solbetro.roprocam.vo.SDCardFileEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import x1.Studio.Xml.ParseXml;

/**
 * The camera's files (extras "currSSIDddd", "isRecord"). A tap downloads a file: videos through
 * DownloadManager2, photos and locked videos through DownloadManager3. Each row shows the state
 * and percentage its manager reports.
 */
public class DownLoadFileActivity extends Activity {

	/**
	 * True when recording was stopped before this screen opened; leave restarts it.
	 */
	private boolean isRecord;
	private List<SDCardFileEntity> fileList = new ArrayList<SDCardFileEntity>();
	/**
	 * Only plain videos; a file found here goes to DownloadManager2, anything else to
	 * DownloadManager3.
	 */
	private List<SDCardFileEntity> videoList = new ArrayList<SDCardFileEntity>();
	/**
	 * Latest download record per file name; getView looks rows up by name, so two files with one
	 * name share a state.
	 */
	private Map<String, DownloadFile> states = new HashMap<String, DownloadFile>();
	private FileAdapter adapter = new FileAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_file);
		isRecord = getIntent().getBooleanExtra("isRecord", false);
		TitleBarView titleBar = findViewById(R.id.title_bar);
		titleBar.setBackTitle(this, getString(R.string.main_menu_camerafile));
		titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leave();
			}
		});
		ListView listView = findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				download(fileList.get(position));
			}
		});
		new Thread() {
			public void run() {
				String xml = HttpUtils.submitGetData(HttpUtils.FileList);
				final Map<String, ArrayList<SDCardFileEntity>> map = new ParseXml().readDownLoadFileFromXml(xml);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// This order fixes the row order: videos, then locked videos, then photos;
						// a missing key is skipped.
						for (String key : new String[] { "videoList", "lockList", "imageList" }) {
							if (map.get(key) != null) {
								fileList.addAll(map.get(key));
							}
						}
						if (map.get("videoList") != null) {
							videoList.addAll(map.get("videoList"));
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	private void download(SDCardFileEntity entity) {
		// videoList holds the same entity references as fileList, both filled from one parsed map,
		// so contains finds a tapped video.
		DownloadFile file = OneKeyDownloadThread.startDownload(entity, !videoList.contains(entity), handler);
		states.put(file.filename, file);
		adapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DownloadFile file = (DownloadFile) msg.obj;
			// Each message replaces the stored record, so a row shows the last state reported for
			// that name.
			states.put(file.filename, file);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Restarts recording when it was stopped for this screen and no download is running.
	 */
	private void leave() {
		// With any manager still downloading, recording is left stopped and the screen just
		// closes.
		if (isRecord && !DownloadManager1.isDownloading && !DownloadManager2.isDownloading
				&& !DownloadManager3.isDownloading && !DownloadManager4.isDownloading) {
			new Thread() {
				public void run() {
					HttpUtils.submitGetData(HttpUtils.RecordStart);
				}
			}.start();
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class FileAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return fileList.size();
		}

		@Override
		public Object getItem(int position) {
			return fileList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(DownLoadFileActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			SDCardFileEntity entity = fileList.get(position);
			((TextView) view.findViewById(android.R.id.text1)).setText(entity.getName());
			DownloadFile file = states.get(entity.getName());
			// Without a download record the row shows the file's time; with one, it shows the
			// label at the record's state index, plus the percentage while downloading, e.g.
			// "<label> 42%".
			String state = entity.getTime();
			if (file != null) {
				String[] labels = getResources().getStringArray(R.array.download_states);
				state = labels[file.downloadState];
				if (file.downloadState == DownloadManager2.DOWNLOAD_STATE_DOWNLOADING) {
					state += " " + file.downloadSize + "%";
				}
			}
			((TextView) view.findViewById(android.R.id.text2)).setText(state);
			return view;
		}
	}
}
