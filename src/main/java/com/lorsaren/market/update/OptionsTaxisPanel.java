/*
 * Shows an option's details together with an embedded futures header. On each update the record
 * goes to the futures panel first; then the labels are filled for exercise style, call or put,
 * strike, expiry and days left. Intrinsic value, time value, premium rate and leverage are then
 * derived against an underlying record. That record is copied from the subscription's current
 * record when the subscription is enabled. A derived value that cannot be computed is shown as
 * "-".
 */
package com.lorsaren.market.update;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.packet.QuoteRecord;
import com.search.Codec;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;

/////////////////////////////////////////////////////////////////////////////
/**期权关联面板
 */
public final class OptionsTaxisPanel extends AbstractTaxisPanel 
{
	/**期货面板**/
	private FuturesHeaderView futuresPanel = null;
	/**期货面板容器**/
	private ViewGroup optionsLayout = null;
	/**期权栏目标签**/
	private TextView optionsType = null;  
    /**行权类型标签**/
	private TextView exerciseType = null;
	/**行权标识标签**/
	private TextView exerciseKind = null;	
	/**行权标签**/
	private TextView exercisePrice = null;
	/**截止日期标签**/
	private TextView dueDate = null;
	/**剩余日标签**/
	private TextView remainderDays = null;
	/**内涵价值标签**/
	private TextView innerValue = null;
	/**时间价值标签**/
	private TextView timeValue = null;
	/**溢价率标签**/
	private TextView premiumRate = null;
	/**杠杆比率标签**/
	private TextView leverage = null;
	/**行使权利标签**/
	private TextView exerciseRate = null;
	/**历史波动率标签**/
	private TextView historyVolatility = null;	

	/**
	 * The futures header is inflated from its own layout and added into the options layout's
	 * container. rootView is therefore the options table, and super gets no layout.
	 */
	public OptionsTaxisPanel(ActivityInterface context)
	{
		super(null, context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View futuresView = inflater.inflate(R.layout.layout_futures_taxis_table, null);
		this.futuresPanel = new FuturesHeaderView(futuresView, context);
		this.rootView = inflater.inflate(R.layout.layout_options_taxis_table, null);
		this.optionsType = (TextView)this.rootView.findViewById(R.id.tvOptionsType);
		this.exerciseType = (TextView)this.rootView.findViewById(R.id.tvoptionsExerciseType);
		this.exerciseKind  = (TextView)this.rootView.findViewById(R.id.tvoptionsExerciseKind);
		this.exercisePrice  = (TextView)this.rootView.findViewById(R.id.tvoptionsExercisePrice);
		this.dueDate = (TextView)this.rootView.findViewById(R.id.tvoptionsDueDate);
		this.remainderDays = (TextView)this.rootView.findViewById(R.id.tvoptionsRemainderDays);
		this.innerValue = (TextView)this.rootView.findViewById(R.id.tvoptionsInnerValue);
		this.timeValue = (TextView)this.rootView.findViewById(R.id.tvoptionsTimeValue);
		this.premiumRate  = (TextView)this.rootView.findViewById(R.id.tvoptionsPremiumRate);
		this.leverage  = (TextView)this.rootView.findViewById(R.id.tvoptionsLeverage);
		this.exerciseRate = (TextView)this.rootView.findViewById(R.id.tvoptionsExerciseRate);
		this.historyVolatility  = (TextView)this.rootView.findViewById(R.id.tvoptionsHistoryVolatility);
		
		this.optionsLayout = (ViewGroup)this.rootView.findViewById(R.id.layout_options_future_id);
		this.optionsLayout.addView(this.futuresPanel.getView());
	}

	@Override
	public final void onQuoteUpdate(QuoteRecord quote, short volumeUnit, int type)
	{
		this.futuresPanel.onQuoteUpdate(quote, volumeUnit, type);
		this.optionsType.setText("-");		
		this.optionsType.setTextColor(-7);
		
		// Exercise type 1 is shown as American and 2 as European. Any other value leaves the
		// label's earlier text in place, and optionKind below works the same way.
		if(quote.exerciseType == 1)
		{
			this.exerciseType.setText("美式");
		}
		else if(quote.exerciseType == 2)
		{
			this.exerciseType.setText("欧式");
		}

		this.exerciseType.setTextColor(-7);
		
		if(quote.optionKind ==2)
		{
			this.exerciseKind.setText("购");
			this.exerciseKind.setTextColor(Color.RED);
		}
		else if(quote.optionKind == 1)
		{
			this.exerciseKind.setText("沽");
			this.exerciseKind.setTextColor(Color.GREEN);
		}

		// The underlying is always a fresh QuoteRecord. It is filled by copyFrom only when the
		// subscription is enabled.
		QuoteRecord futureQuote= new QuoteRecord();
		if(JMarketView.instance.marketClient.subscription.isEnabled())
		{
			futureQuote.copyFrom(JMarketView.instance.marketClient.subscription.getCurrent());
		}
		byte futureDigits = futureQuote.instrument.decimals;
		float futurePrice = futureQuote.lastPrice;
		byte optionDigits = quote.instrument.decimals;
		// The strike is formatted with the underlying's decimals, not the option's.
		this.exercisePrice.setText(Codec.format(quote.strikePrice, futureDigits));
		this.exercisePrice.setTextColor(Color.CYAN);
		
		this.dueDate.setText(new StringBuilder().append(quote.expiryDate).toString());
		this.dueDate.setTextColor(-7);
		
		String days = Codec.remainingDays(new StringBuilder().append(quote.expiryDate).toString());
		if (days.equals(""))
			days = "-";
		this.remainderDays.setText(days);
		this.remainderDays.setTextColor(-7);
		// A last price of 0 falls back to the previous settlement, for the underlying here and for
		// the option price further down.
		if(futurePrice == 0.0F ){
			futurePrice = futureQuote.prevSettle;
		}
		float intrinsicValue=0;//内部价值
		// A call takes the underlying minus the strike, a put takes the strike minus the
		// underlying, and the result is floored at 0. For example, underlying 3000 and strike 2900
		// give 100 for a call. The put would give -100, which becomes 0 and shows "-".
		if(futurePrice>0)
		{
			if(quote.optionKind == 2)
			{
				intrinsicValue =  futurePrice-quote.strikePrice;
			}
			else if(quote.optionKind == 1)
			{
				intrinsicValue = quote.strikePrice -futurePrice;
			}
			if(intrinsicValue<0){
				intrinsicValue= 0.0f;
			}
		}
		if(intrinsicValue> 0 && futurePrice >0)
		{
			this.innerValue.setText(Codec.format(intrinsicValue, optionDigits));
		}
		else
		{
			this.innerValue.setText("-");
		}
		this.innerValue.setTextColor(-7);
		
		float optionPrice = quote.lastPrice;
		if(optionPrice == 0.0F){
			optionPrice = quote.prevSettle;
		}
		float optionTimeValue;
		// Time value is the option price minus the intrinsic value, and it is shown only when
		// positive. For example, an option at 150 with intrinsic 100 gives 50.
		if( futurePrice > 0 && optionPrice > 0)
		{
			optionTimeValue =  optionPrice -intrinsicValue;
			if(optionTimeValue > 0)
			{
				this.timeValue.setText(Codec.format(optionTimeValue, optionDigits));
			}
			else
			{
				this.timeValue.setText("-");
			}
		}
		else
		{
			this.timeValue.setText("-");
		}
		this.timeValue.setTextColor(-7);
		
		// A call uses ((strike + price/ratio) / underlying - 1) * 100, and a put uses (1 - (strike
		// - price/ratio) / underlying) * 100. For example, a call with strike 2900, price 150,
		// ratio 1 and underlying 3000 gives about 1.67. Any other optionKind leaves the premium at
		// 0.
		if(futurePrice > 0 && quote.ratio > 0)
		{
			float premium=0;
			if(quote.optionKind ==2)
			{
				premium= ((quote.strikePrice +optionPrice/quote.ratio)/futurePrice -1)  * 100;
			}
			else if (quote.optionKind ==1)
			{
				premium= (1-(quote.strikePrice  - optionPrice/quote.ratio)/futurePrice)  * 100;
			}
			this.premiumRate.setText(Codec.format(premium, 2));//保留两位小数;
		}
		else
		{
			this.premiumRate.setText("-");
		}
		this.premiumRate.setTextColor(-7);
		
		// Leverage is underlying / (option price * ratio). For example, 3000 / (150 * 1) gives
		// 20.00.
		if(futurePrice > 0 && optionPrice > 0 && quote.ratio >0)
		{
			float leverageRatio = futurePrice / (optionPrice * quote.ratio);
			this.leverage.setText(Codec.format(leverageRatio, 2));//保留两位小数;
		}
		else
		{
			this.leverage.setText("-");
		}
		this.leverage.setTextColor(-7);
		
		// The ratio is shown unformatted, and the history volatility label is cleared on every
		// update.
		this.exerciseRate.setText(new StringBuilder().append(quote.ratio).toString());
		this.exerciseRate.setTextColor(-7);
		
		this.historyVolatility.setText("");
		
	}
}
/////////////////////////////////////////////////////////////////////////////
