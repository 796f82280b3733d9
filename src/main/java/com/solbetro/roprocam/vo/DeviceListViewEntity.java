/*
 * Holds one camera's name, SSID, password, online flag and file count as plain mutable fields with
 * getters and setters. TableDeviceInfoUtil.insert reads each field to build a database row,
 * storing online as 1 or 0.
 */
package com.solbetro.roprocam.vo;

public class DeviceListViewEntity {
	private String deviceName;
	private boolean online;
	private String SSID;
	private String passWord;
	private int fileNums;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public int getFileNums() {
		return fileNums;
	}

	public void setFileNums(int fileNums) {
		this.fileNums = fileNums;
	}
}
