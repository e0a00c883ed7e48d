/*
 * Base for quote-linked panels that can hold one child panel, whose view is shown inside
 * containerLayout. setChild and clearChild keep childPanel and the container's views in step.
 * dispatchUpdate pushes a listener down the child chain before binding it here, so the deepest
 * child is bound first. It also has static helpers that convert pixels to dp and colour signed
 * change text by its leading character.
 */
package com.lorsaren.market.update;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.packet.MarketInfo;
import com.game.packet.QuoteRecord;
import com.game.packet.MarketTable;
import com.lorsaren.ActivityInterface;
import com.lorsaren.AppSettings;
import com.lorsaren.market.JMarketView;

/////////////////////////////////////////////////////////////////////////////
/**行情关联面板
 */
public abstract class AbstractTaxisPanel extends ViewPanelBase implements QuoteUpdateListener
{
	/**子板视图**/
	protected AbstractTaxisPanel childPanel = null;
	/**容器边框布局**/
	protected ViewGroup containerLayout = null;
	/**品种类型：0 股票、1 期货、2 外汇、3 指数（QuoteUpdateListener的mode）**/
	protected int quoteType = 1;
	
	public AbstractTaxisPanel(View layout, ActivityInterface context)
	{
		super(layout, context);
	}
	
	/**
	 * The 0.5 is added before the int cast so positive values round to nearest. For example, px 31
	 * at density 2.0 gives 15.5 + 0.5, which becomes 16.
	 */
	public static int toDp(float px)
	{
		//得到屏幕的分辨率密度
		final float scale = AppSettings.density;
		//把像素px除以密度值，得出dp值
		return (int)(px / scale + 0.5f);
	}

	/**
	 * 染色显示，去掉首位符号
	 */
	public static String colorizeChange(TextView label, String text)
	{
		String value = text;
		// Empty text returns null and leaves the label's colour unchanged.
		if (value.length()==0)
		{
			value = null;
		}
		else
		{
			// The leading character picks the colour and is stripped. "-1.2" shows green as "1.2",
			// "+0.5" shows red as "0.5", and " 3" takes colour value -7 as "3". Any other first
			// character turns yellow and the text is kept whole.
			switch (value.charAt(0))
			{
			case '-':
				label.setTextColor(Color.GREEN);
				value = value.substring(1);
				break;
			case '+':
				label.setTextColor(Color.RED);
				value = value.substring(1);
				break;
			case ' ':
				label.setTextColor(-7);
				value = value.substring(1);
				break;
			default:				
				label.setTextColor(Color.YELLOW);
			}
		}
		return value;
	}		  	
		  	
	/**
	 * 根据行情记录获取小数位数
	 */
	public final int resolveDigits(QuoteRecord quote)
	{
		// One digit is used when the contract code has no entry in MarketTable.
		int digits = 1;
		MarketInfo groupEntry = MarketTable.getInstance().findEntry(quote.instrument.key.market);
		if (groupEntry != null)
		{
			// As a side effect, this fills a missing activity from JMarketView.instance. It does
			// not change the digits returned.
			if (activity == null)
			{
				activity = JMarketView.instance;
			}
			// the record's own price decimals (InstrumentInfo.decimals)
			digits = quote.instrument.decimals;
		}
		return digits;
	}
	
	/**
	 * 设置子板视图
	 * @param panel 子板视图
	 * @return 是否已设置
	 */
	public boolean setChild(AbstractTaxisPanel panel)
	{
		boolean containable = false;
		// A null panel returns false and keeps any existing child. Otherwise the container is
		// cleared first, so it only ever shows the newest child's view. Without a container, only
		// the field is set.
		if (panel != null)
		{
			this.childPanel = panel;
			if (containerLayout != null)
			{
				containerLayout.removeAllViews();
				containerLayout.addView(panel.getView());
			}
			containable = true;
		}
		return containable;
	}
	
	/**
	 * 指令关联子板视图
	 */
	public final void dispatchUpdate(BaseActionListener listener)
	{
		// The child recurses before this panel binds, so binding runs from the deepest descendant
		// up to this one.
		if (this.childPanel != null)
		{
			this.childPanel.dispatchUpdate(listener);
		}
		this.bindListener(listener);
	}
	
	/**
	 * 清除子板视图
	 * @return 是否曾有子板视图
	 */
	public final boolean clearChild()
	{
		boolean containable = false;
		if (childPanel != null)
		{
			childPanel = null;
			if (containerLayout != null)
			{
				containerLayout.removeAllViews();
			}
			containable = true;
		}
		return containable;
	}
	
	/**
	 * 返回子板视图
	 */
	public final  AbstractTaxisPanel getChild()
	{
		return this.childPanel;
	}
}
/////////////////////////////////////////////////////////////////////////////
