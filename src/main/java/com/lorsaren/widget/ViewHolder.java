/*
 * Groups the views of one BaseListAdapter row as public fields the adapter can set directly: six
 * text views, a container and an action button.
 */
package com.lorsaren.widget;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewHolder {
	private BaseListAdapter owner;
	
	public TextView titleView;
	public TextView subtitleView;
	public TextView timeView;
	public TextView countView;
	public TextView statusView;
	public TextView infoView;
	public LinearLayout container;
	public Button actionButton;
	
	public ViewHolder(BaseListAdapter adapter) {
		this.owner = adapter;
	}
}
