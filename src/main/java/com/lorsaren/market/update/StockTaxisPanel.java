/*
 * Fills the stock quote header on each quote update. The update is forwarded to the child panel,
 * when one is set. The open, high and low prices are formatted against the previous close with the
 * instrument's decimals and shown through colorizeChange. Total volume is shown separately.
 */
package com.lorsaren.market.update;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.packet.QuoteRecord;
import com.search.Codec;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;

/**
 * 股票盘口面板视图：开盘、最高、最低对昨收着色，总手。
 */
public final class StockTaxisPanel extends AbstractTaxisPanel
{
	private TextView openView;
	private TextView highView;
	private TextView lowView;
	private TextView volumeView;

	public StockTaxisPanel(View view, ActivityInterface activity) {
		super(view, activity);
		this.openView = (TextView) view.findViewById(R.id.tvstockOpen);
		this.highView = (TextView) view.findViewById(R.id.tvstockMax);
		this.lowView = (TextView) view.findViewById(R.id.tvstockMin);
		this.volumeView = (TextView) view.findViewById(R.id.tvstockTotalHand);
		this.containerLayout = (ViewGroup) view.findViewById(R.id.stockHeadLayout);
		this.quoteType = 0;
	}

	@Override
	public final void onQuoteUpdate(QuoteRecord snapshot, short volumeUnit, int type) {
		// The child panel sees the snapshot before this header's four fields are written.
		if (this.childPanel != null) {
			this.childPanel.onQuoteUpdate(snapshot, volumeUnit, type);
		}
		// All three prices share these decimals and the prevClose base.
		byte digits = snapshot.instrument.decimals;
		float base = snapshot.prevClose;
		this.openView.setText(colorizeChange(this.openView, Codec.formatPrice(snapshot.openPrice, base, digits)));
		this.highView.setText(colorizeChange(this.highView, Codec.formatPrice(snapshot.highPrice, base, digits)));
		this.lowView.setText(colorizeChange(this.lowView, Codec.formatPrice(snapshot.lowPrice, base, digits)));
		// Volume skips colorizeChange: its colour is set to yellow here, and Codec.formatVolume
		// scales it by the update's volume unit.
		this.volumeView.setTextColor(Color.YELLOW);
		this.volumeView.setText(Codec.formatVolume(snapshot.volume, 0, true, volumeUnit));
	}
}
