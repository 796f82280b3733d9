/*
 * Builds the app's folder paths once, at class load, from the external storage root, and requests
 * any runtime permissions still missing.
 */
package com.solbetro.roprocam.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * Local folders. ROOT_PATH is relative to external storage; the others are absolute. Every path
 * ends with a separator, so a file name can be appended directly.
 */
public class FileUtil {
	public static final String ROOT_PATH = "/WiFiCamera/";
	/**
	 * Evaluated when the class loads, so the paths follow the external storage directory of that
	 * moment, e.g. a root of /storage/emulated/0 gives /storage/emulated/0/WiFiCamera/Video/.
	 */
	private static final String BASE_PATH = Environment.getExternalStorageDirectory() + ROOT_PATH;
	public static final String IMAGE_FILE_PATH = BASE_PATH + "Image/";
	public static final String VIDEO_FILE_PATH = BASE_PATH + "Video/";
	public static final String LOCAL_FILE_PATH = BASE_PATH + "Local/";
	public static final String APP_LOG_PATH = BASE_PATH + "Log/";
	public static final String THUMB_FILE_PATH = BASE_PATH + "Thumb/";
	public static final String GPS_FILE_PATH = BASE_PATH + "Gps/";
	public static final String TRADE_GPS_PATH = BASE_PATH + "TradeGps/";
	public static final String FW_UPDATE_PATH = BASE_PATH + "FwUpdate/";

	private static final String[] PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	/**
	 * Asks at once for every permission the app still lacks.
	 */
	public static void requesyAllPermissions(Activity activity) {
		// Below Android 6.0 permissions are granted at install time, so there is nothing to ask.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			// Request code 1 comes back in the activity's onRequestPermissionsResult; only the
			// missing permissions are asked for.
			activity.requestPermissions(missing.toArray(new String[0]), 1);
		}
	}
}
