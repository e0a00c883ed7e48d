/*
 * Wires five trade buttons to one shared ButtonClickListener, which routes each click by view id
 * to this panel's listener. setButtonEnabled switches single buttons on or off by index, and open,
 * setOpen and isOpen control and report the visibility of the whole bar.
 */
package com.lorsaren.market.update;

import android.view.View;
import android.widget.Button;

import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;

/**
 * 分时/K线界面下方的交易按钮视图。
 */
public final class TradeButtonsPanel extends ViewPanelBase
{

	/** 买入按钮 */
	private Button buyButton;

	/** 卖出按钮 */
	private Button sellButton;

	/** 预警按钮 */
	private Button warningButton;

	/** 条件单按钮 */
	private Button conditionOrderButton;

	/** 自选按钮 */
	private Button selfSelectButton;

	/** 各按钮共用的点击监听器 */
	private final View.OnClickListener clickListener = new ButtonClickListener(this);

	/**
	 * 构造器
	 *
	 * @param view 父视图
	 * @param activity ViewPanel工作依赖的Activity实例，不能为空
	 */
	public TradeButtonsPanel(View view, ActivityInterface activity) {
		super(view, activity);

		this.buyButton = (Button) view.findViewById(R.id.trend_kline_buy_btn);
		this.sellButton = (Button) view.findViewById(R.id.trend_kline_sell_btn);
		this.warningButton = (Button) view.findViewById(R.id.trend_kline_warning_btn);
		this.conditionOrderButton = (Button) view.findViewById(R.id.trend_kline_condition_order_btn);
		this.selfSelectButton = (Button) view.findViewById(R.id.trend_kline_selfselectbtn);

		// The field initializer runs before this constructor body, so the shared listener already
		// exists here. All five buttons must exist in the view, or findViewById returns null and
		// this call throws.
		this.buyButton.setOnClickListener(this.clickListener);
		this.sellButton.setOnClickListener(this.clickListener);
		this.warningButton.setOnClickListener(this.clickListener);
		this.conditionOrderButton.setOnClickListener(this.clickListener);
		this.selfSelectButton.setOnClickListener(this.clickListener);
	}

	/**
	 * 设置视图按钮状态
	 *
	 * @param buttonIndex 指定按钮索引
	 * @param enabled 指定是否有效
	 */
	public final void setButtonEnabled(int buttonIndex, boolean enabled) {
		// Index mapping: 1 is self-select, 2 buy, 3 sell, 4 warning and 5 condition order. Any
		// other value is ignored.
		switch (buttonIndex) {
		case 2:
			this.buyButton.setEnabled(enabled);

			break;
		case 3:
			this.sellButton.setEnabled(enabled);

			break;
		case 4:
			this.warningButton.setEnabled(enabled);

			break;
		case 5:
			this.conditionOrderButton.setEnabled(enabled);

			break;
		case 1:
			this.selfSelectButton.setEnabled(enabled);

			break;
		}
	}

	/** 按钮栏是否显示 */
	public final boolean isOpen() {
		// INVISIBLE counts as closed; only VISIBLE reports open.
		return this.view.getVisibility() == View.VISIBLE;
	}

	public final void open() {
		setOpen(true);
	}

	public final void setOpen(boolean open) {
		// Closing uses GONE rather than INVISIBLE, so the bar gives up its layout space while
		// hidden.
		this.view.setVisibility(open ? View.VISIBLE : View.GONE);
	}

}
