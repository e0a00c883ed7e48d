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
		// only when the service is available. Anything else is a contract for FastTrade.
		if(dialog.contractCode == null || dialog.contractCode.equals(""))
		{
			dialog.openActivity(JTradeOrder.class,"","",-1);
		}
		else if(dialog.contractCode.equals("conditionDeal"))
		{
			if(JMarketView.instance.conditionService.isAvailable())
			{
				dialog.openActivity(ConditionDeal.class);
			}
		}
		else
		{
			dialog.openActivity(FastTrade.class,dialog.contractCode,"",0);
		}
	}
}
