package com.lorsaren.market.update;

import com.game.packet.QuoteRecord;

/**
 * 报价更新事件监听器。
 */
public interface QuoteUpdateListener
{

	// "mode" parameter:
	//	0 -> stock
	//	1 -> future
	//	2 -> forex
	//	3 -> index
	//	4 -> other

	public void onQuoteUpdate(QuoteRecord quoteRecord, short volumeUnit, int mode);

}
