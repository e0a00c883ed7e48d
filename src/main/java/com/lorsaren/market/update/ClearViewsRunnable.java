/*
 * Empties a container view when run; TaxisTableView.clearContainer posts it with a delay after
 * closing its dialog and popup.
 */
package com.lorsaren.market.update;

import android.view.ViewGroup;

/**
 * 清除所有视图处理动作{@link Runnable}封装实例。
 */
final class ClearViewsRunnable implements Runnable
{

	private final ViewGroup container;

	private TaxisTableView owner;

	/**
	 * 构造器
	 *
	 * @param taxisTableView 来自父容器实例
	 * @param newContainer 要清空的容器，可以为空
	 */
	ClearViewsRunnable(TaxisTableView taxisTableView, ViewGroup newContainer) {
		this.owner = taxisTableView;

		this.container = newContainer;
	}

	/**
	 * 移除容器中的所有子视图
	 */
	@Override
	public final void run() {
		// The container may be null, which makes the run a no-op.
		if (this.container != null) {
			this.container.removeAllViews();
		}
	}

}
