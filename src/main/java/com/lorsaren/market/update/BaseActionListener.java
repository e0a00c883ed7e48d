package com.lorsaren.market.update;

import android.view.View;

import com.lorsaren.market.JMarketView;
import com.lorsaren.market.JQuoteEWS;
import com.lorsaren.trade.JDialog;
import com.lorsaren.trade.JTradeLogin;
import com.search.Codec;

/**
 * 面板按钮操作的监听（AbstractTaxisPanel.dispatchUpdate逐层绑定到面板）：the trade buttons on the
 * contract shown. Buy and sell open its fast trade, the condition button the condition orders,
 * through the risk prompt, after the trade login when not logged in.
 */
public class BaseActionListener
{
	public void onSelfSelect()
	{
		JMarketView.instance.marketClient.addFavorite(JMarketView.instance.marketClient.quote);
	}

	public void onBuy(View view)
	{
		trade(code());
	}

	public void onSell(View view)
	{
		trade(code());
	}

	public void onWarning(View view)
	{
		JMarketView.instance.openActivityWithMessage(JQuoteEWS.class, code(), "", 0);
	}

	public void onConditionOrder(View view)
	{
		trade("conditionDeal");
	}

	// the fast trade's toggle, reset, clear and hide, and a panel's confirm and cancel: nothing
	// here; FastTradeListener adds its part
	public void onToggle()
	{
	}

	public void onReset()
	{
	}

	public void onClear(View view)
	{
	}

	public void onHide(View view)
	{
	}

	public void onConfirm()
	{
	}

	public void onCancel()
	{
	}

	private static String code()
	{
		return Codec.formatCode(JMarketView.instance.marketClient.quote.instrument.key.code).trim();
	}

	// the screen named as the risk prompt names it: a contract for fast trade, or "conditionDeal"
	private static void trade(String target)
	{
		JMarketView view = JMarketView.instance;
		view.openActivityWithMessage(view.tradeClient.loaded ? JDialog.class : JTradeLogin.class, target, "", 0);
	}
}
