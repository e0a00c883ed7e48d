/*
 * Draws one dot per page of a bound ScrollViewGroup and lights the current one white.
 * bindScrollView reads the page count and current page once and registers a PageControlListener
 * holding this view. setCurrentPage moves the lit dot.
 */
package com.lorsaren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under a ScrollViewGroup: one dot a page, the current one lit.
 */
public final class PageControlView extends View {
	private int pageCount = 0;
	private int currentPage = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void bindScrollView(ScrollViewGroup scrollView) {
		this.pageCount = scrollView.getChildCount();
		this.currentPage = scrollView.getCurrentPage();
		scrollView.setPageChangeListener(new PageControlListener(this));
		invalidate();
	}

	public final void setCurrentPage(int page) {
		this.currentPage = page;
		invalidate();
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each radius is a quarter of the height, centres are four radii apart, and the row is
		// centred. Example: at width 200, height 20 and 3 pages, radius 5 and gap 20 put the
		// centres at 80, 100 and 120.
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		float x = (getWidth() - gap * (pageCount - 1)) / 2f;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
		}
	}
}
