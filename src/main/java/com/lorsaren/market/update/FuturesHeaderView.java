/*
 * Fills the futures quote header from a QuoteRecord, after first passing the same update to the
 * child panel if there is one. Prices are formatted against a reference price with the
 * instrument's decimal count. Volumes become text, with zero shown as " -", and most strings go
 * through colorizeChange before being set on their TextView. The order ratio and order difference
 * come from summing the volumes of the buy and sell depth levels and dividing by volumeUnit.
 * quoteType 1 marks this panel as the futures type.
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
 * 期货挂表面板一般化视图。
 */
public final class FuturesHeaderView extends AbstractTaxisPanel
{

	/** 委比 */
	private TextView orderRatioView;

	/** 均价 */
	private TextView averagePriceView;

	/** 总手 */
	private TextView totalVolumeView;

	/** 开盘 */
	private TextView openView;

	/** 仓差 */
	private TextView interestChangeView;

	/** 外盘 */
	private TextView outerVolumeView;

	/** 委差 */
	private TextView orderDiffView;

	/** 昨收 */
	private TextView prevCloseView;

	/** 现手 */
	private TextView lastVolumeView;

	/** 最高 */
	private TextView highView;

	/** 最低 */
	private TextView lowView;

	/** 内盘 */
	private TextView innerVolumeView;

	/**
	 * Every field is looked up by id in the given view, so that view must contain all twelve text
	 * views; containerLayout is the header layout inside it.
	 */
	public FuturesHeaderView(View view, ActivityInterface activity) {
		super(view, activity);

		this.orderRatioView = (TextView) view.findViewById(R.id.tvfutureAppoint);
		this.averagePriceView = (TextView) view.findViewById(R.id.tvfutureAveragerPrice);
		this.totalVolumeView = (TextView) view.findViewById(R.id.tvfutureTotalHand);
		this.openView = (TextView) view.findViewById(R.id.tvfutureOpenQuotation);
		this.interestChangeView = (TextView) view.findViewById(R.id.tvfutureReQuantity);
		this.outerVolumeView = (TextView) view.findViewById(R.id.tvfutureOuterTray);
		this.orderDiffView = (TextView) view.findViewById(R.id.tvfuturePoorCom);
		this.prevCloseView = (TextView) view.findViewById(R.id.tvfutureHarYes);
		this.lastVolumeView = (TextView) view.findViewById(R.id.tvfutureNowHand);
		this.highView = (TextView) view.findViewById(R.id.tvfutureMax);
		this.lowView = (TextView) view.findViewById(R.id.tvfutureMin);
		this.innerVolumeView = (TextView) view.findViewById(R.id.tvfutureInnerTray);
		this.containerLayout = (ViewGroup) view.findViewById(R.id.futrueHeadLayout);
		this.quoteType = 1;
	}

	@Override
	public final void onQuoteUpdate(QuoteRecord snapshot, short volumeUnit, int type) {
		byte digits = snapshot.instrument.decimals;

		// The settlement price is the base, and the previous close is used only when it is exactly
		// zero. For example, prevSettle 0 and prevClose 3520 give base 3520 for every price field
		// below.
		float base = snapshot.prevSettle;

		if (base == 0F) {
			base = snapshot.prevClose;
		}

		if (this.childPanel != null) {
			this.childPanel.onQuoteUpdate(snapshot, volumeUnit, type);
		}

		String averagePrice = Codec.formatPrice(snapshot.avgPrice, base, digits); // 均价
		averagePrice = this.colorizeChange(this.averagePriceView, averagePrice);

		this.averagePriceView.setText(averagePrice);

		// The previous-price field shows the base itself, so it shows the settlement price
		// whenever one is present.
		String prevClose = Codec.formatPrice(base, base, digits);
		prevClose = this.colorizeChange(this.prevCloseView, prevClose);

		this.prevCloseView.setText(prevClose);

		// Total volume is shown raw, not divided by volumeUnit, and always in yellow instead of
		// going through colorizeChange.
		String totalVolume = String.valueOf(snapshot.volume);

		if (totalVolume.equals("0")) {
			totalVolume = " -";
		}

		this.totalVolumeView.setTextColor(Color.YELLOW);
		this.totalVolumeView.setText(totalVolume);

		String lastVolume = Codec.formatVolume(snapshot.lastVolume, 0, true, volumeUnit);

		if (lastVolume.equals("0")) {
			lastVolume = " -";
		}

		this.colorizeChange(this.lastVolumeView, lastVolume);

		this.lastVolumeView.setText(lastVolume);

		String openValue = Codec.formatPrice(snapshot.openPrice, base, digits);
		openValue = this.colorizeChange(this.openView, openValue);

		this.openView.setText(openValue);

		String maxValue = Codec.formatPrice(snapshot.highPrice, base, digits);
		maxValue = this.colorizeChange(this.highView, maxValue);

		this.highView.setText(maxValue);

		String minValue = Codec.formatPrice(snapshot.lowPrice, base, digits);
		minValue = this.colorizeChange(this.lowView, minValue);

		this.lowView.setText(minValue);

		// pb is truncated to a long and prefixed with "-", and eps below gets "+". For example, pb
		// 1250.7 shows "-1250", and a zero value shows " -".
		String innerVolume = "-" + String.valueOf((long) snapshot.pb); // 内盘
		if (innerVolume.equals("-0")) {
			innerVolume = " -";
		}

		innerVolume = this.colorizeChange(this.innerVolumeView, innerVolume);

		this.innerVolumeView.setText(innerVolume);

		String outerVolume = "+" + String.valueOf((long) snapshot.eps); // 外盘
		if (outerVolume.equals("+0")) {
			outerVolume = " -";
		}

		outerVolume = this.colorizeChange(this.outerVolumeView, outerVolume);

		this.outerVolumeView.setText(outerVolume);

		// The sign depends on how pe compares with 0: above 0 gets "+", exactly 0 a space, and
		// below 0 "-". A result of " 0.00" is shown as " -".
		String interestChange = (snapshot.pe > 0F) ? "+" : ((snapshot.pe == 0F) ? " " : "-"); // 仓差
		interestChange = interestChange + Codec.formatDecimal(snapshot.pe, 2);
		if (interestChange.equals(" 0.00")) {
			interestChange = " -";
		}

		interestChange = this.colorizeChange(this.interestChangeView, interestChange);

		this.interestChangeView.setText(interestChange);

		// For example, buy levels with volumes 100, 200, null and 50 and a volumeUnit of 10 give
		// 350 / 10 = 35; integer division drops any remainder.
		long buyTotal = 0;

		if (snapshot.buyDepth != 0) {
			int i = 0;

			// Null levels are skipped, as in the sums below. The same holds for sellDepth in the
			// next loop.
			while (i < snapshot.buyDepth) {
				if (snapshot.buyLevels[i] != null) {
					buyTotal += snapshot.buyLevels[i].volume;
				}

				i++;
			}

			// volumeUnit must be nonzero whenever a side has depth, or this integer division throws
			// ArithmeticException.
			buyTotal = (buyTotal / volumeUnit);
		}

		long sellTotal = 0;

		if (snapshot.sellDepth != 0) {
			int i = 0;

			while (i < snapshot.sellDepth) {
				if (snapshot.sellLevels[i] != null) {
					sellTotal += snapshot.sellLevels[i].volume;
				}

				i++;
			}

			sellTotal = (sellTotal / volumeUnit);
		}

		// The ratio is (buy - sell) / (buy + sell) * 100, formatted to two decimals. Buy 30 and
		// sell 10 give 20 / 40 * 100 = 50. When the sum is 0, the text keeps " -".
		String orderRatio = " -";

		if (!(" -".equals("")) || (buyTotal != 0) || (sellTotal != 0)) {
			double difference = (double) (buyTotal - sellTotal);
			double sum = (double) (buyTotal + sellTotal);

			if (sum != 0) {
				orderRatio = Codec.formatDecimal((float) (difference / sum) * 100, 2);
			}
		}

		/*
		 * 委比
		 */

		orderRatio = " -".equals("") && (buyTotal == 0) && (sellTotal == 0) ? " -" : (((int) (buyTotal - sellTotal) > 0) ? "+"
				+ orderRatio : (((int) (buyTotal - sellTotal) < 0) ? "-" + orderRatio : " 0.00"));
		// The expression above prefixes "+" when buy minus sell is positive and "-" when it is
		// negative. A zero difference, including both sides being zero, replaces the text with "
		// 0.00". So buy 30 and sell 10 become "+" followed by the formatted 50.
		orderRatio = this.colorizeChange(this.orderRatioView, orderRatio);

		// A result of exactly "-" is shown as "0.00%"; any other result gets a percent sign.
		this.orderRatioView.setText("-".equals(orderRatio) ? "0.00%" : (orderRatio + "%"));

		// These are the same depth sums as above, computed again for the order difference. Buy 8
		// and sell 5 give "3", which becomes "+3"; equal sides become " 0".
		long buyVolume = 0;

		if (snapshot.buyDepth != 0) {
			int i = 0;

			while (i < snapshot.buyDepth) {
				if (snapshot.buyLevels[i] != null) {
					buyVolume += snapshot.buyLevels[i].volume;
				}

				i++;
			}

			buyVolume = buyVolume / volumeUnit;
		}

		long sellVolume = 0;

		if (snapshot.sellDepth != 0) {
			int i = 0;

			while (i < snapshot.sellDepth) {
				if (snapshot.sellLevels[i] != null) {
					sellVolume += snapshot.sellLevels[i].volume;
				}

				i++;
			}

			sellVolume = sellVolume / volumeUnit;
		}

		String orderDiff = " -";

		if (!(" -".equals("")) || (buyVolume != 0) || (sellVolume != 0)) {
			orderDiff = Integer.toString((int) (buyVolume - sellVolume));
		}

		/*
		 * 委差
		 */

		orderDiff = " -".equals("") && (buyVolume == 0) && (sellVolume == 0) ? " -" :
			(((int) (buyVolume - sellVolume) > 0) ? "+" + orderDiff : (((int) (buyVolume - sellVolume) < 0) ? "-" + orderDiff : " 0"));
		orderDiff = this.colorizeChange(this.orderDiffView, orderDiff);

		// A result of exactly "-" is shown as "0".
		this.orderDiffView.setText("-".equals(orderDiff) ? "0" : orderDiff);
	}

}
