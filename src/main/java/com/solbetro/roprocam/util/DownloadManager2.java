/*
 * Downloads video files from the camera one at a time into FileUtil.VIDEO_FILE_PATH and reports
 * each state change through a Handler. startDownload stores the DownloadFile by downloadID and
 * submits a DownloadTask to a one-thread executor, so tasks run in the order they were submitted.
 * Each task looks up its file again when it starts, streams it from the
 * HttpUtils.downLoadVideoFile URL, posts progress, and on success creates an empty matching .txt
 * in FileUtil.GPS_FILE_PATH. setHandler must be called before a task runs, because every state
 * change posts a Message to it. Cancelling goes through stopDownload, stopIngDownload,
 * stopAllDownloadTask and the static shutDownAll flag.
 */
package com.solbetro.roprocam.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.solbetro.roprocam.vo.DownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager2 {
	/**
	 * Values kept in DownloadFile.downloadState. This class assigns 0, 2, 3 and 5, and holds 5
	 * only while a cancelled file is being deleted.
	 */
	public static final int DOWNLOAD_STATE_PAUSE = 1;
	public static final int DOWNLOAD_STATE_DOWNLOADING = 2;
	public static final int DOWNLOAD_STATE_FINISH = 3;
	public static final int DOWNLOAD_STATE_NORMAL = 0;
	public static final int DOWNLOAD_STATE_WAITING = 4;
	public static final int DOWNLOAD_STATE_LOADING = 5;
	public static final int DOWNLOAD_STATE_LOADING_END = 6;
	private Handler mHandler;

	/**
	 * Set by each task when it starts; cleared when the last task in taskList ends, or by
	 * stopAllDownloadTask.
	 */
	public static boolean isDownloading = false;

	/**
	 * Set from outside to cancel. A task that starts under it resets its file without making a
	 * request, and a running transfer stops after its current read. It is cleared once the last
	 * task in taskList handles it.
	 */
	public static boolean shutDownAll = false;
	
	/**
	 * File names are joined to this path by plain concatenation, so the path needs its own
	 * trailing separator.
	 */
	public String rootPath = FileUtil.VIDEO_FILE_PATH;
	
	
	public DecimalFormat df2 = new DecimalFormat("###.00");
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private static DownloadManager2 instance;
	
	/**
	 * Files keyed by downloadID; a task downloads only if its id is still here when it starts.
	 */
	private SparseArray<DownloadFile> downloadFiles = new SparseArray<DownloadFile>();
	
	/**
	 * Tasks queued or running. A size of 1 means the finishing task is the last one, and only then
	 * are isDownloading and shutDownAll reset.
	 */
	private ArrayList<DownloadTask> taskList = new ArrayList<DownloadManager2.DownloadTask>();
	
	/**
	 * One worker thread, so within a pool only one transfer runs and uses downloadflag.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(1);
	/**
	 * Stop request for the running transfer. It is checked after each chunk and set back to false
	 * once a task handles it, and when a transfer enters its read loop.
	 */
	private boolean downloadflag = false;
	private String control = "";
	private boolean suspend = false;
	
	private static final Object syncObj = new Object();
	
	private DownloadManager2 ()
	{
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static DownloadManager2 getInstance()
	{			
		if(instance == null)
		{
			synchronized (syncObj) 
			{
				instance = new DownloadManager2();
			}
			
			return instance;
		}	
		return instance;
	}
	
	public void setHandler(Handler handler)
	{
		this.mHandler = handler;
	}
	
	/**
	 * Accepts only a bare name such as "A001.MP4". It rejects null, "", "." and "..", and any name
	 * that File.getName shortens, e.g. "dir/A001.MP4" becomes "A001.MP4".
	 */
	private static boolean isPlainFileName(String fileName)
	{
		return fileName != null && fileName.length() != 0
				&& !".".equals(fileName) && !"..".equals(fileName)
				&& new File(fileName).getName().equals(fileName);
	}
	
	public void startDownload(final DownloadFile file)
	{
		Log.i("info", "startDownload");
		// put replaces an earlier file with the same downloadID, and every task for that id then
		// looks up the newer one.
		downloadFiles.put(file.downloadID, file);
		
		DownloadTask task = new DownloadTask(file.downloadID);
		taskList.add(task);
		executorService.submit(task);	
	}
	
	/**
	 * A queued task then finds null and removes itself from taskList unreported. A transfer already
	 * running keeps its own reference to the file.
	 */
	public void stopDownload(int fileID)
	{
		downloadFiles.remove(fileID);
	}
	
	/**
	 * The running transfer stops after its current read and is handled as a cancel.
	 */
	public void stopIngDownload()
	{
		downloadflag = true;
	}
	
	public void stopAllDownloadTask()
	{
		// Empties taskList and clears isWorking on each task; only a running task reads that flag,
		// after each read.
		while(taskList.size() != 0)
		{
			DownloadTask task = taskList.remove(0);
			task.stopTask();
			
		}
		// The running transfer stops after its current read. A new pool takes later downloads.
		isDownloading = false;
		// shutdownNow discards the tasks still waiting in the queue, so they never run and post no
		// final state for their files.
		executorService.shutdownNow();
		executorService = Executors.newFixedThreadPool(1);
	}
	
	class DownloadTask implements Runnable
	{
		private int downloadId;
		/**
		 * volatile because stopTask is called from another thread while run polls the flag after
		 * each read.
		 */
		private volatile boolean isWorking = false;
		/**
		 * Last percentage posted, used to skip repeats; it stays 0 until the first report.
		 */
		private int currPro = 0;
		
		public DownloadTask(int downloadId)
		{			
			isWorking = true;
			this.downloadId = downloadId;
		}
		
		public void stopTask()
		{
			isWorking = false;
		}
		
		public void update(DownloadFile file)
		{
			// Posts the DownloadFile object itself as Message.obj, so the handler sees later
			// changes to that same object; mHandler must already be set.
			Message msg = mHandler.obtainMessage();
			boolean finish = (file.totalSize == file.downloadSize);
			if(finish)
			{
				file.downloadState = DOWNLOAD_STATE_FINISH;
			}
			msg.obj = file;
			msg.sendToTarget();
		}
		
		
		@Override
		public void run() {
			isDownloading = true;
			Log.i("downloadManager", "run:" + taskList.size());
			try {
				// Read when the task starts, not when it is submitted, so a stopDownload made
				// while the task was queued leaves null here.
				DownloadFile file = downloadFiles.get(downloadId);
				{			
					// Under shutDownAll the file is reset to state 0 and dropped with no request
					// made.
					if(shutDownAll)
					{
						if(taskList.size() == 1)
						{
							isDownloading = false;
							shutDownAll = false;
						}
						if(file != null)
						{
							file.downloadState = DOWNLOAD_STATE_NORMAL;
							file.downloadSize = 0;
							update(file);
							downloadFiles.remove(file.downloadID);
						}
						taskList.remove(this);
					}
					else if (file != null)			
					{
							InputStream input = null;
							OutputStream out = null;
							Log.i("DownLoadVideoManager", "download file:" + file.filename);
							file.downloadState = DOWNLOAD_STATE_DOWNLOADING;
							update(file);
							String remoteFilePath = file.filepath;
							// Drops the first three characters and turns backslashes into slashes,
							// e.g. "A:\DCIM\A001.MP4" becomes "DCIM/A001.MP4", which then replaces
							// FileNameXXX in the URL.
							remoteFilePath = remoteFilePath.substring(3, remoteFilePath.length()).replace("\\", "/");
							input = HttpUtils.getInptStream(HttpUtils.downLoadVideoFile.replace("FileNameXXX", remoteFilePath));
							File rootFile = new File(rootPath);
							if(!rootFile.exists())
							{
								boolean success = rootFile.mkdirs();
								Log.i("DownLoadVideoManager", "create:" + success);
							}
							Log.i("DownLoadVideoManager", "input:" + (input != null ? input.available() : -1));
							// Checked before any local file is opened, so a name with a path part
							// is reset to state 0 and nothing is written.
							if(!isPlainFileName(file.filename))
							{
								if(taskList.size() == 1)
								{
									isDownloading = false;
									shutDownAll = false;
								}
								if(input != null)
								{
									input.close();
								}
								file.downloadState = DOWNLOAD_STATE_NORMAL;
								file.downloadSize = 0;
								update(file);
								downloadFiles.remove(file.downloadID);
								taskList.remove(this);
								isWorking = false;
								return;
							}
							// Base name up to the first dot, e.g. "A001.MP4" gives "A001". A name
							// without a dot throws here, before the inner try, so the outer catch
							// only logs it.
							String name = file.filename.substring(0, file.filename.indexOf("."));
							file.localname = file.filename;
							File localFile = new File(rootPath + file.localname);
							try {
								out = new FileOutputStream(localFile);
								byte[] buf = new byte[8192];
								int count = 0;
								int loops = 0;
								int len;
								int totalSize = file.totalSize;
								// Cleared here so that a stop request made before this transfer
								// began does not cancel it.
								downloadflag = false;
								int psize = 256;
								do
								{
									len = input.read(buf, 0, 8192);
									if(len == -1)
									{
										break;
									}
									count = count + len;
									out.write(buf, 0, len);
									// Truncated percent of totalSize, e.g. 4,096,000 of 8,192,000
									// bytes gives 50. A totalSize of 0 gives infinity, which the
									// int cast turns into Integer.MAX_VALUE.
									double d1 = Double.valueOf(count)*100;
									double d2 = Double.valueOf(totalSize);
									double d = d1/d2;
									int pos = (int)d;
									// report progress only after the first psize reads, or at 100%
									if (((loops >= psize) || (pos == 100)) && pos != currPro) {
										Log.i("DownLoadVideoManager", "download:" + pos);
										// From here on, downloadSize holds a percentage, not a
										// byte count.
										file.downloadSize = pos;
										update(file);
										currPro = pos;
									}
									loops++;
									// Both of these stop routes end the loop after this read and
									// are handled like stopIngDownload.
									if(shutDownAll || !isWorking)
									{
										downloadflag = true;
									}
									//break when downloadflag was setted as true
								}while(!downloadflag);
								// something wrong occured, back to DOWNLOAD_STATE_NORMAL,
								// reboot should work
								if (0 == currPro) {
									// Parsing this non-numeric text throws NumberFormatException
									// whenever no progress was posted, so control goes to the
									// catch below, which deletes the partial file and resets to
									// state 0. A stop within the first 256 reads also ends there
									// rather than in the cancel branch.
									Integer.valueOf("CHUCUOLE").intValue();
								}
								out.close();
								// Only the last task in taskList resets the shared flags.
								if(taskList.size() == 1)
								{
									isDownloading = false;
									shutDownAll = false;
								}
								
								// Cancelled transfer: posts state 5, deletes the partial file,
								// then posts state 0.
								if(downloadflag)
								{
									file.downloadState = DOWNLOAD_STATE_LOADING;
									update(file);
									if(input != null)
									{
										input.close();
									}
									boolean deleted = localFile.delete();
									Log.i("DownLoadVideoManager", "Cancer result:" + deleted);
									file.downloadState = DOWNLOAD_STATE_NORMAL;
									file.downloadSize = 0;
									update(file);
									downloadFiles.remove(file.downloadID);
									taskList.remove(this);
									isWorking = false;
									downloadflag = false;
									return;
								}
								// On success, an empty .txt with the same base name replaces any
								// older one in FileUtil.GPS_FILE_PATH.
								String txtFileName = name + ".txt";
								String filenameGPS = FileUtil.GPS_FILE_PATH + txtFileName;
								File gpsFile = new File(filenameGPS);
								if(gpsFile.exists())
								{
									gpsFile.delete();
								}
								gpsFile.createNewFile();
								Log.i("DownLoadVideoManager", "gpsFile:" + filenameGPS);
								if(localFile.getAbsolutePath().endsWith(".MP4") || localFile.getAbsolutePath().endsWith(".mp4") || localFile.getAbsolutePath().contains(".MOV"))
								{
								}
								else if(localFile.getAbsolutePath().contains(".mov"))
								{
								}
								// The stream is closed on a separate thread, so state 3 is posted
								// without waiting for the close.
								new Thread(new closeThread(input)).start();
								file.downloadState = DOWNLOAD_STATE_FINISH;
								update(file);
								downloadFiles.remove(file.downloadID);
								taskList.remove(this);
								isWorking = false;
								// Only this success path sets Commend.fresh_Local_Video.
								Commend.fresh_Local_Video = true;
							}
							catch (Exception ex)
							{
								// Every failure in the transfer, including the one forced above,
								// deletes the partial file and returns the file to state 0.
								if(taskList.size() == 1)
								{
									isDownloading = false;
									shutDownAll = false;
								}
								if(out != null)
								{
									out.close();
								}
								boolean deleted = localFile.delete();
								Log.i("DownLoadVideoManager", "Exception Cancer result:" + deleted);
								file.downloadState = DOWNLOAD_STATE_NORMAL;
								file.downloadSize = 0;
								update(file);
								downloadFiles.remove(file.downloadID);
								taskList.remove(this);
								isWorking = false;
								downloadflag = false;
								ex.printStackTrace();
								if(input != null)
								{
									input.close();
								}
								
							}
					}
					else
					{
						// The file was already removed by stopDownload, so the task only leaves
						// taskList and leaves shutDownAll unchanged.
						if(taskList.size() == 1)
						{
							isDownloading = false;
						}
				        taskList.remove(this);
					}
				}
			}
			catch(Exception ex)
			{
				// Failures before the inner try, such as in the path or name substrings, are only
				// logged here, and no state is posted.
				Log.i("DownLoadVideoManager", "Exception:" + ex.getMessage());
			}
		}
		
	}
	
	/**
	 * Closes the given stream on its own thread; an IOException is only printed.
	 */
	class closeThread extends Thread
	{
		InputStream input;
		
		closeThread(InputStream input)
		{
			this.input = input;
		}
		
		@Override
		public void run() {
			super.run();
			try 
			{
				if(input != null)
				{
					input.close();
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
}
