/*
 * Shows the open, high and low of an index quote, after first passing the update to the child
 * panel. Each price is formatted against the previous close with the instrument's decimal count
 * and run through colorizeChange. quoteType 3 matches the index case TaxisTableView uses to pick
 * this panel.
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
 * 指数盘口面板视图。
 */
public final class IndexHeaderView extends AbstractTaxisPanel
{

	/** 开盘 */
	private TextView openView;

	/** 最高 */
	private TextView highView;

	/** 最低 */
	private TextView lowView;

	public IndexHeaderView(View view, ActivityInterface activity) {
		super(view, activity);

		this.openView = (TextView) view.findViewById(R.id.tvindexOpen);
		this.highView = (TextView) view.findViewById(R.id.tvindexMax);
		this.lowView = (TextView) view.findViewById(R.id.tvindexMin);
		this.containerLayout = (ViewGroup) view.findViewById(R.id.indexHeadLayout);
		this.quoteType = 3;
	}

	@Override
	public final void onQuoteUpdate(QuoteRecord snapshot, short volumeUnit, int type) {
		if (this.childPanel != null) {
			this.childPanel.onQuoteUpdate(snapshot, volumeUnit, type);
		}

		byte digits = snapshot.instrument.decimals;

		// Unlike the futures header, there is no settlement-price fallback here: the base is
		// always prevClose.
		float base = snapshot.prevClose;

		String openPrice = Codec.formatPrice(snapshot.openPrice, base, digits); // 开盘
		openPrice = this.colorizeChange(this.openView, openPrice);

		this.openView.setText(openPrice);

		String highPrice = Codec.formatPrice(snapshot.highPrice, base, digits); // 最高
		highPrice = this.colorizeChange(this.highView, highPrice);

		this.highView.setText(highPrice);

		String lowPrice = Codec.formatPrice(snapshot.lowPrice, base, digits); // 最低
		lowPrice = this.colorizeChange(this.lowView, lowPrice);

		this.lowView.setText(lowPrice);
	}

}
