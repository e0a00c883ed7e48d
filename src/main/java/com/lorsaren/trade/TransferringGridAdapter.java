/*
 * Grid adapter for the transfer screen menu, where each cell pairs the title and icon at the same
 * position in JTradeTransferring.menuTitles and menuIcons. getCount follows the titles array only,
 * so menuIcons must be at least as long or getView fails on the last cells. Each getView call
 * builds a new vertical LinearLayout with a centered icon above a centered label and ignores
 * convertView, so cell views are never reused.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.haitongqihuo.R;

public final class TransferringGridAdapter extends BaseAdapter {
	private JTradeTransferring transferring;
	private Context context;
	
	public TransferringGridAdapter(JTradeTransferring transferring, Context context) {
		this.transferring = transferring;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return JTradeTransferring.menuTitles.length;
	}

	@Override
	public final Object getItem(int position) {
		return JTradeTransferring.menuTitles[position];
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the item id, so ids stay stable only while the title array keeps
		// its order.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		ImageView icon = new ImageView(context);
		icon.setBackgroundDrawable(context.getResources().getDrawable(JTradeTransferring.menuIcons[position]));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		layout.addView(icon, params);
		
		TextView label = new TextView(context);
		label.setText(JTradeTransferring.menuTitles[position]);
		// The color comes from a color state list resource, so the label color can follow the
		// view's state.
		label.setTextColor(transferring.getResources().getColorStateList(R.drawable.textviewstyle));
		// A fresh params object is needed because the first one already belongs to the icon.
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		layout.addView(label, params);
		
		return layout;
	}
}
