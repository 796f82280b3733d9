/*
 * Downloads files from the camera one at a time into FileUtil.LOCAL_FILE_PATH and picks the source
 * URL by extension: names ending in ".MOV" come from HttpUtils.downLoadLockVideoFile, all others
 * from HttpUtils.downLoadImageFile. startDownload stores the DownloadFile by downloadID and
 * submits a DownloadTask to a one-thread executor. The task fetches its file by id when it starts,
 * streams it to disk, posts each state change as a Message to the Handler from setHandler, and on
 * success creates an empty .txt in FileUtil.GPS_FILE_PATH. Cancelling uses stopDownload,
 * stopIngDownload, stopAllDownloadTask and the static shutDownAll flag.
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

public class DownloadManager3 {
	/**
	 * Values kept in DownloadFile.downloadState. Only 0, 2, 3 and 5 are assigned here, and 5 is
	 * held only while a cancelled file is being deleted.
	 */
	public static final int DOWNLOAD_STATE_NORMAL = 0;
	public static final int DOWNLOAD_STATE_PAUSE = 1;
	public static final int DOWNLOAD_STATE_DOWNLOADING = 2;
	public static final int DOWNLOAD_STATE_WAITING = 4;
	public static final int DOWNLOAD_STATE_FINISH = 3;
	public static final int DOWNLOAD_STATE_LOADING = 5;
	public static final int DOWNLOAD_STATE_LOADING_END = 6;
	private Handler mHandler;

	/**
	 * Set by each task when it starts; reset when the last task in taskList ends, or by
	 * stopAllDownloadTask.
	 */
	public static boolean isDownloading = false;

	/**
	 * Cancel switch set from outside. A task that starts under it resets its file to state 0
	 * without a request, and a running transfer stops after its current read.
	 */
	public static boolean shutDownAll = false;
	
	/**
	 * Joined to file names by plain concatenation, so it must end with a separator.
	 */
	public String rootPath = FileUtil.LOCAL_FILE_PATH;
	
	
	public DecimalFormat df2 = new DecimalFormat("###.00");
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private static DownloadManager3 instance;
	
	/**
	 * One DownloadFile per downloadID. stopDownload removes an entry, so the queued task for it
	 * finds null and skips.
	 */
	private SparseArray<DownloadFile> downloadFiles = new SparseArray<DownloadFile>();
	
	/**
	 * Queued and running tasks. A size of 1 marks the finishing task as the last, and only that
	 * task resets isDownloading and shutDownAll.
	 */
	private ArrayList<DownloadTask> taskList = new ArrayList<DownloadManager3.DownloadTask>();
	
	/**
	 * Single worker, so within a pool only one transfer runs and uses downloadflag.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(1);
	/**
	 * Stop request for the running transfer. It is set by stopIngDownload or by the loop itself,
	 * and cleared when a transfer enters its loop and after a stop is handled.
	 */
	private boolean downloadflag = false;
	private String control = "";
	private boolean suspend = false;
	
	private static final Object syncObj = new Object();
	
	private DownloadManager3 ()
	{
	}
	
	/**
	 * Creates the shared instance on the first call.
	 */
	public static DownloadManager3 getInstance()
	{			
		if(instance == null)
		{
			synchronized (syncObj) 
			{
				instance = new DownloadManager3();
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
	 * True only for a bare file name. null, "", "." and ".." fail, and so does any name that
	 * File.getName shortens, e.g. "sub/IMG1.JPG".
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
		downloadFiles.put(file.downloadID, file);
		
		DownloadTask task =  new DownloadTask(file.downloadID);
		taskList.add(task);
		executorService.submit(task);	
	}
	
	public void stopDownload(int fileID)
	{
		// A task still queued then finds no file and just leaves taskList; a running one keeps its
		// own reference and carries on.
		downloadFiles.remove(fileID);
	}
	
	public void stopIngDownload()
	{
		downloadflag = true;
	}
	
	/**
	 * The running transfer stops after its current read; a new pool takes later tasks.
	 */
	public void stopAllDownloadTask()
	{
		while(taskList.size() != 0)
		{
			DownloadTask task = taskList.remove(0);
			task.stopTask();
			
		}
		isDownloading = false;
		// Queued tasks are dropped by shutdownNow and never run, so their files get no final state
		// update.
		executorService.shutdownNow();
		executorService = Executors.newFixedThreadPool(1);
	}
	
	class DownloadTask implements Runnable
	{	
		private int downloadId;
		/**
		 * volatile because stopTask runs on the caller's thread while run polls the flag after
		 * each read.
		 */
		private volatile boolean isWorking = false;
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
			// Sends the DownloadFile object itself as Message.obj; mHandler must be set first, or
			// this throws NullPointerException.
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
			Log.i("info", "run");
			File localFile = null;
			InputStream input = null;
			DownloadFile file = null;
			String name = null;
			try
			{
				// Read at start, not at submit, so stopDownload of a queued id leaves null here.
				file = downloadFiles.get(downloadId);
				{			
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
						OutputStream out = null;
						Log.i("DownLoadLockManager", "download file:" + file.filename);
						file.downloadState = DOWNLOAD_STATE_DOWNLOADING;
						update(file);
						int psize;
						String remoteFilePath = file.filepath;
						// Skips the first three characters and turns backslashes into slashes,
						// e.g. "A:\EVENT\L001.MOV" gives "EVENT/L001.MOV".
						remoteFilePath = remoteFilePath.substring(3, remoteFilePath.length()).replace("\\", "/");
						String url;
						// Only an upper-case ".MOV" suffix selects the video URL and 256 silent
						// reads; every other name, ".mov" included, uses the image URL and 128.
						if(file.filename.endsWith(".MOV"))
						{
							url = HttpUtils.downLoadLockVideoFile.replace("FileNameXXX", remoteFilePath);
							psize = 256;
						}
						else
						{
							url = HttpUtils.downLoadImageFile.replace("FileNameXXX", remoteFilePath);
							psize = 128;
						}
						input = HttpUtils.getInptStream(url);
						File rootFile = new File(rootPath);
						if(!rootFile.exists())
						{
							boolean success = rootFile.mkdirs();
							Log.i("DownLoadImageHandler", "create:" + success);
						}
						// A rejected name is reset to state 0 before any local file is created.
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
						// Text before the first dot names the GPS .txt. A name with no dot throws
						// here, and the outer catch only logs it.
						name = file.filename.substring(0, file.filename.indexOf("."));
						file.localname = file.filename;
						localFile = new File(rootPath + file.localname);
						// The same two permission calls are made again after the download, once
						// the file exists.
						localFile.setExecutable(true);//设置可执行权限
						localFile.setReadable(false);//取消可读权限
						try {
							out = new FileOutputStream(localFile);
							byte[] buf = new byte[8192];
							int count = 0;
							int loops = 0;
							int len;
							int totalSize = file.totalSize;
							// Reset so that an earlier stopIngDownload does not cancel this new
							// transfer.
							downloadflag = false;
							do
							{
								len = input.read(buf, 0, 8192);
								if(len == -1)
								{
									break;
								}
								count = count + len;
								out.write(buf, 0, len);
								// Truncated percent, e.g. 300,000 of 1,200,000 bytes gives 25.
								double d1 = Double.valueOf(count)*100;
								double d2 = Double.valueOf(totalSize);
								double d = d1/d2;
								int pos = (int)d;
								// report progress only after the first psize reads, or at 100%
								if (((loops >= psize) || (pos == 100)) && pos != currPro) {
									Log.i("info", "download:" + pos);
									// downloadSize carries the percentage, not bytes.
									file.downloadSize = pos;
									update(file);
									currPro = pos;
								}
								loops++;
								// stopAllDownloadTask or shutDownAll ends the loop after this
								// read, and the stop is handled as a cancel below.
								if(shutDownAll || !isWorking)
								{
									downloadflag = true;
								}
							}while(!downloadflag);
							// something wrong occured, back to DOWNLOAD_STATE_NORMAL, reboot should work
							if (0 == currPro) {
								// Parsing this non-numeric text throws NumberFormatException
								// whenever no progress was posted, so the catch deletes the
								// partial file. With psize 128, a stop within the first 128 reads,
								// or a short file that never reaches 100%, ends there.
								Integer.valueOf("CHUCUOLE").intValue();
							}
							out.close();
							if(taskList.size() == 1)
							{
								isDownloading = false;
								shutDownAll = false;
							}
							
							// Cancelled transfer: posts state 5, deletes the partial file, then
							// posts state 0.
							if(downloadflag)
							{
								file.downloadState = DOWNLOAD_STATE_LOADING;
								update(file);
								if(input != null)
								{
									input.close();
								}
								boolean deleted = localFile.delete();
								Log.i("info", "Cancer result:" + deleted);
								file.downloadState = DOWNLOAD_STATE_NORMAL;
								file.downloadSize = 0;
								update(file);
								downloadFiles.remove(file.downloadID);
								taskList.remove(this);
								isWorking = false;
								downloadflag = false;
								return;
							}
							// Creates a fresh empty .txt for the base name in
							// FileUtil.GPS_FILE_PATH, deleting any earlier one.
							String txtFileName = name + ".txt";
							String filenameGPS = FileUtil.GPS_FILE_PATH + txtFileName;
							File gpsFile = new File(filenameGPS);
							if(gpsFile.exists())
							{
								gpsFile.delete();
							}
							gpsFile.createNewFile();
							Log.i("DownLoadVideoManager", "gpsFile:" + filenameGPS);
							if(localFile.getAbsolutePath().endsWith(".MP4") || localFile.getAbsolutePath().endsWith(".mp4") || localFile.getAbsolutePath().endsWith(".MOV"))
							{
							}
							else if(localFile.getAbsolutePath().endsWith(".mov"))
							{
							}
							// The stream is closed on its own thread, so state 3 is posted without
							// waiting.
							new Thread(new closeThread(input)).start();
							// Applied now that the file exists: execute permission on, and the
							// owner's read permission off.
							localFile.setExecutable(true);//设置可执行权限
							localFile.setReadable(false);//取消可读权限
							file.downloadState = DOWNLOAD_STATE_FINISH;
							update(file);
							downloadFiles.remove(file.downloadID);
							taskList.remove(this);
							isWorking = false;
							// Only this success path sets Commend.fresh_Local_Locked.
							Commend.fresh_Local_Locked = true;
						}
						catch (Exception ex)
						{
							// Also reached through the forced exception above; deletes the partial
							// file and returns the file to state 0.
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
							Log.i("info", "Exception Cancer result:" + deleted);
							ex.printStackTrace();
							file.downloadState = DOWNLOAD_STATE_NORMAL;
							file.downloadSize = 0;
							update(file);
							downloadFiles.remove(file.downloadID);
							taskList.remove(this);
							isWorking = false;
							downloadflag = false;
							if(input != null)
							{
								input.close();
							}
							
						}
					}
					else
					{
						// No file for this id: the task leaves taskList without touching
						// shutDownAll or posting anything.
						if(taskList.size() == 1)
						{
							isDownloading = false;
						}
						taskList.remove(this);
				        return;
					}
				}
			}
			catch(Exception ex)
			{
				// Failures before the inner try, such as in the path or name substrings, are only
				// logged here.
				Log.i("info", "Exception:" + ex.getMessage());
			}
		}
		
	}
	
	/**
	 * Closes the download stream on its own thread and prints any IOException.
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
