package com.lorsaren.market.update;

import com.lorsaren.UiDispatcher;
import com.lorsaren.market.JMarketView;

/**
 * 更新报价处理动作{@link Runnable}封装实例。
 */
final class UpdateQuoteRunnable implements Runnable
{

	private final NewsMemento memento;

	private final int actionId;

	private NewsPanel owner;

	/**
	 * 构造器
	 *
	 * @param panel 来自父容器实例
	 * @param memento 指定的NewsMemento实例，不能为空
	 * @param newActionId 要显示的状态值
	 */
	UpdateQuoteRunnable(NewsPanel panel, NewsMemento memento, int newActionId) {
		this.owner = panel;

		this.memento = memento;
		this.actionId = newActionId;
	}

	/**
	 * 根据当前界面类型显示或隐藏底部面板，并显示状态
	 */
	@Override
	public final void run() {
		JMarketView instance = JMarketView.instance;

		// Only statuses 28928 and 415 change the bottom panel or the status; other statuses leave
		// the screen untouched. memento must not be null.
		if ((this.memento.id == 28928) || (this.memento.id == 415)) {
			int tabType = instance.marketClient.tabType;

			// Only tab type 3842 shows the panel.
			switch (tabType) {
			case 3842:
				instance.panel.open();

				break;
			default:
				instance.panel.setOpen(false);

				break;
			}

			UiDispatcher.showStatus(this.actionId);
		}
	}

}
