package com.lorsaren.market;

/**
 * Holds the screen whose reload ReloadRunnable runs: the market screen, whose reload connects to
 * the quote servers again.
 */
final class MarketScreenHolder {
	JMarketView screen;
}
