/*
 * Base of the panels: it keeps the holding activity, the layout it was built from, the view to
 * display and the bound action listener.
 */
package com.lorsaren.market.update;

import android.view.View;

import com.lorsaren.ActivityInterface;

/**
 * 面板基类：面板所在的界面、构造时的布局视图、显示的根视图和按钮的操作监听。
 */
public class ViewPanelBase
{
	protected ActivityInterface activity = null;
	protected View view = null;
	/** 显示的视图，默认即构造时的布局 */
	protected View rootView = null;
	protected BaseActionListener listener = null;
	/** 接收转交触摸事件的视图（TouchForwarder） */
	protected View touchView = null;

	public ViewPanelBase(View layout, ActivityInterface activity)
	{
		this.view = layout;
		// The view to display starts as the construction layout; getView returns it.
		this.rootView = layout;
		this.activity = activity;
	}

	public View getView()
	{
		return this.rootView;
	}

	public void bindListener(BaseActionListener listener)
	{
		this.listener = listener;
	}
}
