/*
 * Forwards clicks from a TradeButtonsPanel's buttons to that panel's listener. The callback is
 * chosen by the clicked view's id, and the listener is read when the click happens, so a listener
 * set after construction still receives clicks.
 */
package com.lorsaren.market.update;

import android.view.View;

import com.lorsaren.haitongqihuo.R;

/**
 * {@link View.OnClickListener}功能代理。
 */
final class ButtonClickListener implements View.OnClickListener
{

	private TradeButtonsPanel owner;

	ButtonClickListener(TradeButtonsPanel newPanel) {
		this.owner = newPanel;
	}

	/**
	 * 按按钮转发给面板的监听者
	 */
	@Override
	public final void onClick(View v) {
		// A null listener turns the click into a no-op. Ids outside these five cases are ignored,
		// and only the self-select callback is called without the view.
		switch (v.getId()) {
		case R.id.trend_kline_selfselectbtn:
			if (this.owner.listener != null) {
				this.owner.listener.onSelfSelect();
			}

			break;
		case R.id.trend_kline_buy_btn:
			if (this.owner.listener != null) {
				this.owner.listener.onBuy(v);
			}

			break;
		case R.id.trend_kline_sell_btn:
			if (this.owner.listener != null) {
				this.owner.listener.onSell(v);
			}

			break;
		case R.id.trend_kline_warning_btn:
			if (this.owner.listener != null) {
				this.owner.listener.onWarning(v);
			}

			break;
		case R.id.trend_kline_condition_order_btn:
			if (this.owner.listener != null) {
				this.owner.listener.onConditionOrder(v);
			}

			break;
		}
	}

}
