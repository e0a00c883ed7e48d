/*
 * Steps the order price one tick down when the low button is pressed, then copies the result into
 * the price field and both the buy and sell price views.
 */
package com.lorsaren.trade;

import android.view.View;

/**阶梯成交“低”按钮触发事件*/
final class OrderFillLowListener implements View.OnClickListener {
	private JTradeOrder order;

	OrderFillLowListener(JTradeOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View v) {
		String text = order.priceEdit.getEditableText().toString();
		// An empty, zero or market-price entry starts from the day's low, then the last price,
		// then "0"; "-" marks a missing quote.
		if (text.equals("0") || text.equals("")
				|| text.equals(JTradeOrder.marketPriceLabel)) {
			if (!order.lowPrice.equals("-")) {
				text = order.lowPrice;
			} else if (!order.lastPrice.equals("-")) {
				text = order.lastPrice;
			} else {
				text = "0";
			}
		}
		if (order.isValidPrice(text)) {
			// The field is read again here, so a market-price entry receives the low price
			// unchanged instead of one tick below it.
			if (!order.priceEdit.getEditableText().toString().equals(JTradeOrder.marketPriceLabel)) {
				text = JTradeOrder.decreasePrice(text, order.priceTick);
				// Results longer than 10 characters are cut to their first 10.
				if (text.length()>10) {
					text = text.substring(0,10);
				}
			}
			order.priceEdit.setText(text);
			order.buyPriceView.setText(text);
			order.sellPriceView.setText(text);
			// Puts the cursor at the end of the new text.
			order.priceEdit.setSelection(order.priceEdit.getText().length());
		}
	}
}
