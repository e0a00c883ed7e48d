/*
 * Adapts the fast-trade actions of BaseActionListener to the market view. Toggling opens or closes
 * the panel. Buy and sell record an action name on the chart before the base handling, and clear
 * and hide act on the chart before calling the base method.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.UiDispatcher;
import com.lorsaren.market.update.BaseActionListener;

/**
 * 
 * 快速交易事件封装
 *
 */
final class FastTradeListener extends BaseActionListener {

	private JMarketView marketView;
	
	FastTradeListener(JMarketView marketView) {
		this.marketView = marketView;
	}
	
	@Override
	public final void onToggle() {
		// Flips the panel between open and closed; status 89 is shown in both cases.
		if (marketView.panel.isOpen()) {
    		marketView.panel.setOpen(false);
		} else {
    		marketView.panel.open();
		}
		UiDispatcher.showStatus(89);
	}

	@Override
	public final void onBuy(View view) {
		marketView.chart.recordAction("fastBuy");				
		super.onBuy(view);
	}

	@Override
	public final void onReset() {
		JMarketView.resetTrade(marketView);
	}

	@Override
	public final void onSell(View view) {
		marketView.chart.recordAction("fastSell");				
		super.onSell(view);
	}

	@Override
	public final void onClear(View view) {
		marketView.chart.reset();
		super.onClear(view);
	}

	@Override
	public final void onHide(View view) {
		marketView.chart.setVisible(false);
		super.onHide(view);
	}
}
