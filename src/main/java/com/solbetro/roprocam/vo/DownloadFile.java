/*
 * Carries one download's identity, source path, local name, size and state between a download
 * manager and the handler that receives its reports.
 */
package com.solbetro.roprocam.vo;

/**
 * A file queued in a download manager. downloadSize carries the percentage once a transfer runs.
 */
public class DownloadFile {
	/**
	 * Returned with the entry by OneKeyDownloadThread.startDownload and passed to stopDownload to
	 * stop that one entry.
	 */
	public int downloadID;
	public String filename;
	public String filepath;
	public String localname;
	public int totalSize;
	public int downloadSize;
	/**
	 * Compared with DownloadManager2's state constants, such as DOWNLOAD_STATE_DOWNLOADING.
	 */
	public int downloadState;
}
