package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.fasttrade.ConditionDeal;
import com.lorsaren.fasttrade.FastTrade;
import com.lorsaren.market.JMarketView;

final class DialogNavigateListener implements DialogInterface.OnClickListener {
	private JDialog dialog;
	
	DialogNavigateListener(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// Null or empty opens the order screen blank with -1. "conditionDeal" opens ConditionDeal
		// only while the trade session is logged in. Anything else is a contract for FastTrade.
		if(dialog.contractCode == null || dialog.contractCode.equals(""))
		{
			dialog.openActivityWithMessage(JTradeOrder.class,"","",-1);
		}
		else if(dialog.contractCode.equals("conditionDeal"))
		{
			if(JMarketView.instance.tradeClient.loaded)
			{
				dialog.openActivity(ConditionDeal.class);
			}
		}
		else
		{
			dialog.openActivityWithMessage(FastTrade.class,dialog.contractCode,"",0);
		}
	}
}
