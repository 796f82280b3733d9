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
		SDCardFileEntity newest = list.get(0);
		DownloadFile file = new DownloadFile();
		file.downloadID = newest.getPath().hashCode();
		file.filename = newest.getName();
		file.filepath = newest.getPath();
		file.totalSize = Integer.parseInt(newest.getSize());
		if (isPhoto) {
			DownloadManager3.getInstance().setHandler(handler);
			DownloadManager3.getInstance().startDownload(file);
		} else {
			DownloadManager2.getInstance().setHandler(handler);
			DownloadManager2.getInstance().startDownload(file);
		}
	}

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
