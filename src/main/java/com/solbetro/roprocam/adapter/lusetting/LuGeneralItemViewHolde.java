/*
 * Caches the three child views of a general settings row so they are looked up once per inflated
 * view, not on every bind.
 */
package com.solbetro.roprocam.adapter.lusetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garretro.denver.R;

/**
 * The views of a titled row: title, detail and a check mark.
 */
public class LuGeneralItemViewHolde {
	public TextView titleTextView;
	public TextView detailTextView;
	public ImageView checkImageView;

	public LuGeneralItemViewHolde(View view) {
		titleTextView = view.findViewById(R.id.title_text);
		detailTextView = view.findViewById(R.id.detail_text);
		checkImageView = view.findViewById(R.id.check_image);
	}

	public void setChecked(boolean checked) {
		// INVISIBLE rather than GONE keeps the mark's space, so titles stay aligned whether
		// checked or not.
		checkImageView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
	}
}
