/*
 * Marks the current one of three pages by giving its icon the pressed image and the other two the
 * normal image. selectPage wraps out-of-range numbers, and the constructor selects page 0 so the
 * icons start in a defined state.
 */
package com.lorsaren.market.update;

import android.view.View;
import android.widget.ImageView;

import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;

/**
 * 分时/K线界面的三页页面指示视图。
 */
public final class PageIndicator extends ViewPanelBase
{

	/** 当前页 */
	private int currentPage;

	/** 第1页表示图标 */
	private ImageView page1Icon;

	/** 第2页表示图标 */
	private ImageView page2Icon;

	/** 第3页表示图标 */
	private ImageView page3Icon;

	public PageIndicator(View view, ActivityInterface activity) {
		super(view, activity);

		this.currentPage = 0;

		this.page1Icon = (ImageView) view.findViewById(R.id.trend_kline_change_page_p1);
		this.page2Icon = (ImageView) view.findViewById(R.id.trend_kline_change_page_p2);
		this.page3Icon = (ImageView) view.findViewById(R.id.trend_kline_change_page_p3);

		this.selectPage(0);
	}

	/**
	 * 根据页号，调整当前界面上的选择页号
	 *
	 * @param page 切换到的新页号
	 */
	public final void selectPage(int page) {
		// Any number above 2 becomes 0 and any number below 0 becomes 2; for example 3 → 0, -1 → 2
		// and 7 → 0. Stepping past either end therefore cycles round.
		if (page > 2) {
			page = 0;
		} else if(page < 0) {
			page = 2;
		}

		this.currentPage = page;

		switch (page) {
		case 1:
			this.page1Icon.setImageResource(R.drawable.icon_page_normal);
			this.page2Icon.setImageResource(R.drawable.icon_page_press);
			this.page3Icon.setImageResource(R.drawable.icon_page_normal);

			break;
		case 2:
			this.page1Icon.setImageResource(R.drawable.icon_page_normal);
			this.page2Icon.setImageResource(R.drawable.icon_page_normal);
			this.page3Icon.setImageResource(R.drawable.icon_page_press);

			break;
		// The default case covers page 0, which is also where every wrapped high number lands.
		default:
			this.page1Icon.setImageResource(R.drawable.icon_page_press);
			this.page2Icon.setImageResource(R.drawable.icon_page_normal);
			this.page3Icon.setImageResource(R.drawable.icon_page_normal);

			break;
		}
	}

}
