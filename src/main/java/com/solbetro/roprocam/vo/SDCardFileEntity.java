/*
 * Holds the fields of one card file as strings, size included, so callers convert numbers
 * themselves.
 */
package com.solbetro.roprocam.vo;

/**
 * One file of the camera's card, as its file list gives it.
 */
public class SDCardFileEntity {
	private String name;
	private String path;
	/**
	 * A decimal byte count as text; the tests fill it with String.valueOf of the file length.
	 */
	private String size;
	private String timecode;
	private String time;
	private String attr;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The camera-side path in backslash form, for example A:\CARDV\MOVIE\OLD.MP4 as the file list
	 * gives it.
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTimecode(String timecode) {
		this.timecode = timecode;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public void setType(String type) {
		this.type = type;
	}
}
