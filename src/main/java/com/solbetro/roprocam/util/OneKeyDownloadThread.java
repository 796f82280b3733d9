/*
 * Fetches the camera's file list on its own thread, takes the first entry of imageList or
 * videoList, and queues it through startDownload. The static startDownload is shared with the file
 * list screen. It builds a waiting DownloadFile and registers the given handler on the chosen
 * manager before starting it. The thread's own handler runs on the main looper and only toasts
 * when a download reports finished.
 */
package com.solbetro.roprocam.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garretro.denver.R;
import com.solbetro.roprocam.view.xToast;
import com.solbetro.roprocam.vo.DownloadFile;
import com.solbetro.roprocam.vo.SDCardFileEntity;

import java.util.ArrayList;
import java.util.Map;

import x1.Studio.Xml.ParseXml;

/**
 * Downloads the camera's newest video, or its newest photo, in one step: videos through
 * DownloadManager2, photos through DownloadManager3.
 */
public class OneKeyDownloadThread extends Thread {
	private Context context;
	private boolean isPhoto;

	public OneKeyDownloadThread(Context context, boolean isPhoto) {
		this.context = context;
		this.isPhoto = isPhoto;
	}

	@Override
	public void run() {
		String xml = HttpUtils.submitGetData(HttpUtils.FileList);
		Map<String, ArrayList<SDCardFileEntity>> map = new ParseXml().readDownLoadFileFromXml(xml);
		// The parser puts the newest file first.
		ArrayList<SDCardFileEntity> list = map.get(isPhoto ? "imageList" : "videoList");
		if (list == null || list.isEmpty()) {
			Log.i("OneKeyDownload", "no file to download");
			return;
		}
		startDownload(list.get(0), isPhoto, handler);
	}

	/**
	 * Queues one camera file, waiting, in DownloadManager3 (photos and locked videos) or
	 * DownloadManager2 (videos), which reports to handler.
	 */
	public static DownloadFile startDownload(SDCardFileEntity entity, boolean toManager3, Handler handler) {
		DownloadFile file = new DownloadFile();
		// The path's hash serves as the download id, so the same camera file always maps to the
		// same id.
		file.downloadID = entity.getPath().hashCode();
		file.filename = entity.getName();
		file.filepath = entity.getPath();
		// getSize must be a decimal integer string; anything else throws NumberFormatException.
		file.totalSize = Integer.parseInt(entity.getSize());
		file.downloadState = DownloadManager2.DOWNLOAD_STATE_WAITING;
		if (toManager3) {
			// The handler is set before starting, so the first report from the manager can reach
			// it.
			DownloadManager3.getInstance().setHandler(handler);
			DownloadManager3.getInstance().startDownload(file);
		} else {
			DownloadManager2.getInstance().setHandler(handler);
			DownloadManager2.getInstance().startDownload(file);
		}
		return file;
	}

	/**
	 * Tied to the main looper explicitly, so the toast is shown on the main thread whichever
	 * thread builds this object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			DownloadFile file = (DownloadFile) msg.obj;
			if (file.downloadState == DownloadManager2.DOWNLOAD_STATE_FINISH) {
				xToast.makeText(context, context.getString(R.string.download_finish, file.filename)).show();
			}
		}
	};
}
