/*
 * Binds the setup screen's column list: the count follows setup.columnIds, and getView inflates a
 * row once, caches its checkbox and buttons in a TaxisColumnRowHolder tag, then relabels them for
 * the column at that position on each bind. The ids are rewritten on every bind, so a recycled row
 * carries its current column's id.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorsaren.haitongqihuo.R;

/**
 * The rows of JQuoteTaxisTitleSetUp: a column's checkbox and its up and down buttons, all three
 * carrying the column id as their view id.
 */
final class TaxisColumnAdapter extends BaseAdapter {
	final JQuoteTaxisTitleSetUp setup;
	private View.OnClickListener checkListener = new CheckBoxToggleListener(this);
	private LayoutInflater inflater;

	TaxisColumnAdapter(JQuoteTaxisTitleSetUp setup, Context context) {
		this.setup = setup;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// A null columnIds gives an empty list instead of failing.
		return this.setup.columnIds == null ? 0 : this.setup.columnIds.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TaxisColumnRowHolder holder;
		if (view == null) {
			view = this.inflater.inflate(R.layout.item_blocksetup, null);
			holder = new TaxisColumnRowHolder(this);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cbsetupblock);
			holder.upButton = (Button) view.findViewById(R.id.set_up);
			holder.downButton = (Button) view.findViewById(R.id.set_down);
			holder.checkBox.setFocusable(false);
			holder.checkBox.setOnClickListener(this.checkListener);
			holder.upButton.setOnClickListener(new MoveUpClickListener(this));
			holder.downButton.setOnClickListener(new MoveDownClickListener(this));
			view.setTag(holder);
		} else {
			holder = (TaxisColumnRowHolder) view.getTag();
		}
		// Position indexes columnIds, but names and selectedIds are looked up by the column id
		// itself; for example, position 0 holding id 3 shows names[3].
		int id = this.setup.columnIds[position];
		holder.checkBox.setId(id);
		holder.upButton.setId(id);
		holder.downButton.setId(id);
		holder.checkBox.setText(this.setup.names[id]);
		// Checked only when the id appears in selectedIds; setting it on every bind replaces the
		// state left from the row's previous column.
		holder.checkBox.setChecked(JQuoteTaxisTitleSetUp.indexOf(this.setup.selectedIds, id) >= 0);
		return view;
	}
}
