/*
 * Gathers small static helpers used across the app: screen size from display metrics, absolute
 * placement inside a FrameLayout, rounded backgrounds, string settings, a Wi-Fi prompt, the
 * version name and a foreground check. The settings live in the private wificamera preferences
 * file, where setValueToPrefrence writes what getValueFromPrefrence later reads. The static OEM
 * and playback fields are shared, mutable state that other classes read and set.
 */
package com.solbetro.roprocam.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.garretro.denver.BuildConfig;
import com.garretro.denver.R;

import java.util.List;

/**
 * Shared helpers: the OEM build in use, screen size, view placement, preferences and dialogs.
 */
public class Utils {

	/**
	 * Taken from BuildConfig; not final, so a test can switch the build.
	 */
	public static int g_current_oem = BuildConfig.g_current_oem;
	public static final int g_oem_wct8020w = 1;
	public static final int g_oem_wtwtrailcam = 3;

	/**
	 * Set by the camera check when the version ends in "_NT96675".
	 */
	public static boolean g_bNeedEnterPlayback = false;

	/**
	 * Keys for getValueFromPrefrence and setValueToPrefrence in the wificamera file.
	 */
	public static final String curDeviceSSIDPrefence = "curDeviceSSID";
	public static final String curDeviceVersionPrefence = "curDeviceVersion";
	private static final String PREFERENCE_NAME = "wificamera";

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Places a child of a FrameLayout at x, y with the given size.
	 */
	public static void setViewFLayout(int x, int y, int w, int h, View view) {
		// The margins act as x and y offsets only because the params are FrameLayout's; w and h
		// may also be MATCH_PARENT or WRAP_CONTENT.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.leftMargin = x;
		params.topMargin = y;
		view.setLayoutParams(params);
	}

	/**
	 * Gives the view a rounded background. Colours are ARGB ints, so -1 is white.
	 */
	public static void setRadius(int color, int stroke, int strokeColor, int radius, View view) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		// radius and stroke width are in pixels; the new drawable replaces any background the view
		// already had.
		drawable.setCornerRadius(radius);
		drawable.setColor(color);
		drawable.setStroke(stroke, strokeColor);
		view.setBackground(drawable);
	}

	public static String getValueFromPrefrence(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A key that was never written gives "" rather than null.
		return sp.getString(key, "");
	}

	public static void setValueToPrefrence(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// commit writes to disk before returning, unlike apply, so a read made right after sees
		// the new value.
		sp.edit().putString(key, value).commit();
	}

	public static void showNotConnectDialog(Context context, DialogInterface.OnClickListener listener) {
		// The listener is attached to the only button; the dialog stays cancelable, so it can also
		// close without the listener running.
		new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.not_connect))
				.setPositiveButton(context.getString(R.string.root_open_wifi), listener)
				.show();
	}

	public static String getVersionName(Context context) {
		try {
			// Flag 0 asks for no extra package data; a missing package prints the trace and yields
			// "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * True while one of this app's processes is in the foreground.
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which is treated as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// A process matches only when its name equals the package name exactly, so a process
			// whose name carries a suffix such as :remote is not counted.
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
