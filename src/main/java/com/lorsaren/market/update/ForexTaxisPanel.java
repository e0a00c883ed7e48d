/*
 * Fills the forex quote header on each quote update. The update is passed first to the child
 * panel, when one is set. Then the open, high and low prices are each formatted against the
 * previous close with the instrument's decimals and shown through colorizeChange with their own
 * text view.
 */
package com.lorsaren.market.update;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.packet.QuoteRecord;
import com.search.Codec;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;

/**
 * 外汇盘口面板视图：开盘、最高、最低对昨收着色。
 */
public final class ForexTaxisPanel extends AbstractTaxisPanel
{
	private TextView openView;
	private TextView highView;
	private TextView lowView;

	public ForexTaxisPanel(View view, ActivityInterface activity) {
		super(view, activity);
		this.openView = (TextView) view.findViewById(R.id.tvforexOpen);
		this.highView = (TextView) view.findViewById(R.id.tvforexMax);
		this.lowView = (TextView) view.findViewById(R.id.tvforexMin);
		this.containerLayout = (ViewGroup) view.findViewById(R.id.forexHeadLayout);
		this.quoteType = 2;
	}

	@Override
	public final void onQuoteUpdate(QuoteRecord snapshot, short volumeUnit, int type) {
		// The child panel, when set, gets the same snapshot, volume unit and type before this
		// header writes its own fields.
		if (this.childPanel != null) {
			this.childPanel.onQuoteUpdate(snapshot, volumeUnit, type);
		}
		// The decimals and prevClose are read once, so all three prices are formatted with the
		// same precision and against the same base.
		byte digits = snapshot.instrument.decimals;
		float base = snapshot.prevClose;
		this.openView.setText(colorizeChange(this.openView, Codec.formatPrice(snapshot.openPrice, base, digits)));
		this.highView.setText(colorizeChange(this.highView, Codec.formatPrice(snapshot.highPrice, base, digits)));
		this.lowView.setText(colorizeChange(this.lowView, Codec.formatPrice(snapshot.lowPrice, base, digits)));
	}
}
