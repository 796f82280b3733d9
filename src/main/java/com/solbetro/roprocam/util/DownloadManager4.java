/*
 * Holds a static busy flag that the file screen checks before restarting recording.
 */
package com.solbetro.roprocam.util;

public class DownloadManager4 {
	public static boolean isDownloading = false;
}
