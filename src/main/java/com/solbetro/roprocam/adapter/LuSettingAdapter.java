/*
 * Backs a ListView with LuSettingItems and leaves the row contents to the caller. getView inflates
 * a separator layout for celltype 5 and the general layout otherwise, and stores the holder the
 * callback makes in the view's tag. It then asks the callback to fill that holder on every call.
 * setInterface must be called before the list first draws a row.
 */
package com.solbetro.roprocam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garretro.denver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists LuSettingItems; the screen makes and fills each row's holder through the callback.
 */
public class LuSettingAdapter extends BaseAdapter {

	public interface LuSettingAdapterCallback {
		Object createHolder(int positon, View view);

		void updateHolder(int positon, Object obj);
	}

	private Context context;
	private LuSettingAdapterCallback callback;
	private List<LuSettingItem> dataList = new ArrayList<LuSettingItem>();

	public LuSettingAdapter(Context context) {
		this.context = context;
	}

	public void setInterface(LuSettingAdapterCallback callback) {
		this.callback = callback;
	}

	public void setDataList(List<LuSettingItem> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, so a recycled view is reused only for rows of the same layout and its tagged
		// holder matches it.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return dataList.get(position).celltype == 5 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			int layout = getItemViewType(position) == 1 ? R.layout.lu_setting_split : R.layout.lu_setting_general_item;
			view = LayoutInflater.from(context).inflate(layout, parent, false);
			view.setTag(callback.createHolder(position, view));
		}
		callback.updateHolder(position, view.getTag());
		return view;
	}
}
