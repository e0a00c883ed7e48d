/*
 * Builds one row for each entry of setUp.settingValues, reading the array on every call so the
 * list follows its current length and contents. Each row is a label of the product and its value,
 * plus a toggle whose clicks all go to the JTradeSetUp itself.
 */
package com.lorsaren.trade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorsaren.haitongqihuo.R;

/** The set-up rows: a product, its minimum price tick and the toggle that edits it. */
final class SetUpTickAdapter extends BaseAdapter {
	private JTradeSetUp setUp;

	SetUpTickAdapter(JTradeSetUp setUp) {
		this.setUp = setUp;
	}

	@Override
	public final int getCount() {
		return setUp.settingValues.length;
	}

	@Override
	public final Object getItem(int position) {
		return setUp.settingValues[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is built on every call; convertView is not reused.
		LinearLayout row = new LinearLayout(setUp);
		TextView label = new TextView(setUp);
		label.setText(setUp.product(position) + "  " + setUp.settingValues[position]);
		row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ToggleButton toggle = new ToggleButton(setUp);
		toggle.setTextOn(setUp.getString(R.string.setup_edit));
		toggle.setTextOff(setUp.getString(R.string.setup_edit));
		toggle.setChecked(false);
		// The shared listener reads this tag to know which entry's toggle was tapped.
		toggle.setTag(Integer.valueOf(position));
		toggle.setOnClickListener(setUp);
		row.addView(toggle);
		return row;
	}
}
