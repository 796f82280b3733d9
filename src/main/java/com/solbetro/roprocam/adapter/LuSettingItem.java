/*
 * Plain record of one settings row; LuSettingAdapter picks the separator layout for celltype 5 and
 * the general layout otherwise.
 */
package com.solbetro.roprocam.adapter;

/**
 * One list row: celltype 0 is a titled row, 5 a separator; cellid names what it shows.
 */
public class LuSettingItem {
	public int celltype;
	public String cellid;
	public boolean flag;

	public LuSettingItem(int celltype, String cellid, boolean flag) {
		this.celltype = celltype;
		this.cellid = cellid;
		this.flag = flag;
	}
}
