/*
 * Passes every touch on the attached view to the panel's touchView. The result of its onTouchEvent
 * tells Android whether the event was consumed.
 */
package com.lorsaren.market.update;

import android.view.MotionEvent;
import android.view.View;

/**
 * {@link View.OnTouchListener}功能代理。
 */
final class TouchForwarder implements View.OnTouchListener
{

	private ViewPanelBase panel;

	TouchForwarder(ViewPanelBase panel) {
		this.panel = panel;
	}

	/**
	 * 将触摸事件转交给面板处理
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return this.panel.touchView.onTouchEvent(event);
	}

}
