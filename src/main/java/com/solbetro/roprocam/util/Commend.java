/*
 * Two static flags the local files screen clears after reloading; init resets both.
 */
package com.solbetro.roprocam.util;

/**
 * Flags set by the download managers when a file has landed, read and cleared by the local files
 * screen.
 */
public class Commend {
	public static boolean fresh_Local_Video = false;
	public static boolean fresh_Local_Locked = false;

	public static void init() {
		fresh_Local_Video = false;
		fresh_Local_Locked = false;
	}
}
