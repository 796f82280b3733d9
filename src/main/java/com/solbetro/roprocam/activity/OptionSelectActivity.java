/*
 * Shows the choices of the camera parameter named by the identify extra, read from
 * DeviceSettingActivity.basicParamDict, and checks the one at the model's curIndex. Rows are plain
 * items whose holders this screen makes and fills through LuSettingAdapter's callback. A tap sends
 * the row's value with the model's cmd on a worker thread. On code 0 handler stores the value in
 * the model and closes; otherwise it toasts a failure.
 */
package com.solbetro.roprocam.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garretro.denver.R;
import com.solbetro.roprocam.adapter.LuSettingAdapter;
import com.solbetro.roprocam.adapter.LuSettingItem;
import com.solbetro.roprocam.adapter.lusetting.LuGeneralItemViewHolde;
import com.solbetro.roprocam.util.HttpUtils;
import com.solbetro.roprocam.util.NVTDataCenter.LuRTSPParamModel;
import com.solbetro.roprocam.view.TitleBarView;
import com.solbetro.roprocam.view.xToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one camera parameter (extra "identify"), the current one checked. A tap sends the
 * option to the camera; on success the screen closes.
 */
public class OptionSelectActivity extends Activity implements LuSettingAdapter.LuSettingAdapterCallback {

	private Context context;
	private LuRTSPParamModel model;
	private List<LuSettingItem> mDataList = new ArrayList<LuSettingItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_option_select);
		// The identify extra must name a key in basicParamDict; model is used right away.
		model = DeviceSettingActivity.basicParamDict.get(getIntent().getStringExtra("identify"));

		((TitleBarView) findViewById(R.id.title_bar)).setBackTitle(this, model.nameDescrib);

		for (int i = 0; i < model.paramValueArr.size(); i++) {
			// Each row is a celltype 0 item, so the adapter inflates the general layout; its
			// cellid is just the index, since updateHolder reads the text from the model by
			// position.
			mDataList.add(new LuSettingItem(0, String.valueOf(i), true));
		}
		LuSettingAdapter adapter = new LuSettingAdapter(context);
		adapter.setInterface(this);
		adapter.setDataList(mDataList);
		ListView listView = findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// valueForIndex turns the position into the value sent to the camera; the text
				// shown comes separately from localValueForIndex.
				new Thread(new setValueThread(model.valueForIndex(position))).start();
			}
		});
	}

	@Override
	public Object createHolder(int positon, View view) {
		return new LuGeneralItemViewHolde(view);
	}

	@Override
	public void updateHolder(int positon, Object obj) {
		LuGeneralItemViewHolde holder = (LuGeneralItemViewHolde) obj;
		holder.titleTextView.setText(model.localValueForIndex(positon));
		holder.detailTextView.setVisibility(View.GONE);
		holder.setChecked(positon == model.curIndex);
	}

	class setValueThread extends Thread {
		String value;

		setValueThread(String value) {
			this.value = value;
		}

		public void run() {
			int code = HttpUtils.setValueForCmd(model.cmd, value);
			// The value rides along as msg.obj so handler can store exactly what was sent.
			handler.obtainMessage(code == 0 ? 1 : 2, value).sendToTarget();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				model.setCurValue((String) msg.obj);
				xToast.makeText(context, getString(R.string.tip_setting_success)).show();
				finish();
			} else {
				xToast.makeText(context, getString(R.string.tip_setting_fail)).show();
			}
		}
	};
}
