package com.lorsaren.market.update;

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
	private TextView appointView;

	/** 均价 */
	private TextView averagePriceView;

	/** 总手 */
	private TextView totalHandView;

	/** 开盘 */
	private TextView openQuotationView;

	/** 仓差 */
	private TextView reQuantityView;

	/** 外盘 */
	private TextView outerTrayView;

	/** 委差 */
	private TextView poorComView;

	/** 昨收 */
	private TextView harYesView;

	/** 现手 */
	private TextView nowHandView;

	/** 最高 */
	private TextView maxView;

	/** 最低 */
	private TextView minView;

	/** 内盘 */
	private TextView innerTrayView;

	public FuturesHeaderView(View view, ActivityInterface activity) {
		super(view, activity);

		this.appointView = null;
		this.averagePriceView = null;
		this.totalHandView = null;
		this.openQuotationView = null;
		this.reQuantityView = null;
		this.outerTrayView = null;
		this.poorComView = null;
		this.harYesView = null;
		this.nowHandView = null;
		this.maxView = null;
		this.minView = null;
		this.innerTrayView = null;

		this.appointView = (TextView) view.findViewById(R.id.tvfutureAppoint);
		this.averagePriceView = (TextView) view.findViewById(R.id.tvfutureAveragerPrice);
		this.totalHandView = (TextView) view.findViewById(R.id.tvfutureTotalHand);
		this.openQuotationView = (TextView) view.findViewById(R.id.tvfutureOpenQuotation);
		this.reQuantityView = (TextView) view.findViewById(R.id.tvfutureReQuantity);
		this.outerTrayView = (TextView) view.findViewById(R.id.tvfutureOuterTray);
		this.poorComView = (TextView) view.findViewById(R.id.tvfuturePoorCom);
		this.harYesView = (TextView) view.findViewById(R.id.tvfutureHarYes);
		this.nowHandView = (TextView) view.findViewById(R.id.tvfutureNowHand);
		this.maxView = (TextView) view.findViewById(R.id.tvfutureMax);
		this.minView = (TextView) view.findViewById(R.id.tvfutureMin);
		this.innerTrayView = (TextView) view.findViewById(R.id.tvfutureInnerTray);
		this.containerLayout = (ViewGroup) view.findViewById(R.id.futrueHeadLayout);
		this.stage = 1;
	}

	@Override
	public final void onQuoteUpdate(QuoteRecord snapshot, short volumeUnit, int type) {
		byte digits = snapshot.state.tileFlag;

		// The ask price is the base, falling back to the bid price when the ask is exactly 0.
		float base = snapshot.askPrice;

		if (base == 0F) {
			base = snapshot.bidPrice;
		}

		if (this.childPanel != null) {
			this.childPanel.onQuoteUpdate(snapshot, volumeUnit, type);
		}

		String averagePrice = Codec.formatPrice(snapshot.prevClose, base, digits); // 均价
		averagePrice = this.colorizeChange(this.averagePriceView, averagePrice);

		this.averagePriceView.setText(averagePrice);

		String harYesValue = Codec.formatPrice(base, base, digits);
		harYesValue = this.colorizeChange(this.harYesView, harYesValue);

		this.harYesView.setText(harYesValue);

		String totalHand = String.valueOf(snapshot.bidVolume);

		// A zero count is shown as " -" rather than 0.
		if (totalHand.equals("0")) {
			totalHand = " -";
		}

		this.totalHandView.setTextColor(-256);
		this.totalHandView.setText(totalHand);

		String nowHand = Codec.formatVolume(snapshot.dealCount, 0, true, volumeUnit);

		if (nowHand.equals("0")) {
			nowHand = " -";
		}

		this.colorizeChange(this.nowHandView, nowHand);

		this.nowHandView.setText(nowHand);

		String openValue = Codec.formatPrice(snapshot.highPrice, base, digits);
		openValue = this.colorizeChange(this.openQuotationView, openValue);

		this.openQuotationView.setText(openValue);

		String maxValue = Codec.formatPrice(snapshot.lowPrice, base, digits);
		maxValue = this.colorizeChange(this.maxView, maxValue);

		this.maxView.setText(maxValue);

		String minValue = Codec.formatPrice(snapshot.lastPrice, base, digits);
		minValue = this.colorizeChange(this.minView, minValue);

		this.minView.setText(minValue);

		// Inner volume gets a "-" prefix and outer volume a "+". A zero value on either side
		// becomes " -".
		String innerTray = "-" + String.valueOf((long) snapshot.pb); // 内盘
		if (innerTray.equals("-0")) {
			innerTray = " -";
		}

		innerTray = this.colorizeChange(this.innerTrayView, innerTray);

		this.innerTrayView.setText(innerTray);

		String outerTray = "+" + String.valueOf((long) snapshot.eps); // 外盘
		if (outerTray.equals("+0")) {
			outerTray = " -";
		}

		outerTray = this.colorizeChange(this.outerTrayView, outerTray);

		this.outerTrayView.setText(outerTray);

		// The sign depends on how pe compares with 0: above 0 gets "+", exactly 0 a space, and
		// below 0 "-". A result of " 0.00" is shown as " -".
		String reQuantity = (snapshot.pe > 0F) ? "+" : ((snapshot.pe == 0F) ? " " : "-"); // 仓差
		reQuantity = reQuantity + Codec.formatDecimal(snapshot.pe, 2);
		if (reQuantity.equals(" 0.00")) {
			reQuantity = " -";
		}

		reQuantity = this.colorizeChange(this.reQuantityView, reQuantity);

		this.reQuantityView.setText(reQuantity);

		long tuotal_b = 0;

		if (snapshot.buyDepth != 0) {
			int i = 0;

			// Null levels are skipped, as in the sums below. The same holds for sellDepth in the
			// next loop.
			while (i < snapshot.buyDepth) {
				if (snapshot.buyLevels[i] != null) {
					tuotal_b += snapshot.buyLevels[i].volume;
				}

				i++;
			}

			// volumeUnit must be nonzero whenever a side has depth, or this integer division throws
			// ArithmeticException.
			tuotal_b = (tuotal_b / volumeUnit);
		}

		long total_a = 0;

		if (snapshot.sellDepth != 0) {
			int i = 0;

			while (i < snapshot.sellDepth) {
				if (snapshot.sellLevels[i] != null) {
					total_a += snapshot.sellLevels[i].volume;
				}

				i++;
			}

			total_a = (total_a / volumeUnit);
		}

		String buyPercentStr = " -";

		if (!(" -".equals("")) || (tuotal_b != 0) || (total_a != 0)) {
			// Example: buy 300 and sell 100 give (200 / 400) × 100 = 50, formatted to two decimals
			// before the sign is prefixed.
			double difference = (double) (tuotal_b - total_a);
			double sum = (double) (tuotal_b + total_a);

			// When both sides total zero, the ratio is skipped and the text below becomes " 0.00".
			if (sum != 0) {
				buyPercentStr = Codec.formatDecimal((float) (difference / sum) * 100, 2);
			}
		}

		/*
		 * 委比
		 */

		buyPercentStr = " -".equals("") && (tuotal_b == 0) && (total_a == 0) ? " -" : (((int) (tuotal_b - total_a) > 0) ? "+"
				+ buyPercentStr : (((int) (tuotal_b - total_a) < 0) ? "-" + buyPercentStr : " 0.00"));
		buyPercentStr = this.colorizeChange(this.appointView, buyPercentStr);

		this.appointView.setText("-".equals(buyPercentStr) ? "0.00%" : (buyPercentStr + "%"));

		long total_b1 = 0;

		// These sums skip null levels, so a short level array with nulls still totals correctly.
		if (snapshot.buyDepth != 0) {
			int i = 0;

			while (i < snapshot.buyDepth) {
				if (snapshot.buyLevels[i] != null) {
					total_b1 += snapshot.buyLevels[i].volume;
				}

				i++;
			}

			total_b1 = total_b1 / volumeUnit;
		}

		long total_a1 = 0;

		if (snapshot.sellDepth != 0) {
			int i = 0;

			while (i < snapshot.sellDepth) {
				if (snapshot.sellLevels[i] != null) {
					total_a1 += snapshot.sellLevels[i].volume;
				}

				i++;
			}

			total_a1 = total_a1 / volumeUnit;
		}

		String totalA_BStr = " -";

		if (!(" -".equals("")) || (total_b1 != 0) || (total_a1 != 0)) {
			// Example: buy 300 and sell 100 give "200", which gets a "+" prefix below.
			totalA_BStr = Integer.toString((int) (total_b1 - total_a1));
		}

		/*
		 * 委差
		 */

		totalA_BStr = " -".equals("") && (total_b1 == 0) && (total_a1 == 0) ? " -" :
			(((int) (total_b1 - total_a1) > 0) ? "+" + totalA_BStr : (((int) (total_b1 - total_a1) < 0) ? "-" + totalA_BStr : " 0"));
		totalA_BStr = this.colorizeChange(this.poorComView, totalA_BStr);

		this.poorComView.setText("-".equals(totalA_BStr) ? "0" : totalA_BStr);
	}

}
