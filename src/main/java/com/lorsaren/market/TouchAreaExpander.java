/*
 * Runnable that widens the tap area of the market view's expand view through a TouchDelegate
 * installed on that view's parent.
 */
package com.lorsaren.market;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大按钮的触摸响应范围
 */
final class TouchAreaExpander implements Runnable {
	
	 private JMarketView marketView;

	TouchAreaExpander(JMarketView marketView) {
		this.marketView = marketView;
	}

	@Override
	public final void run() {
		 // 扩大按钮的触摸区域：左侧扩展三倍宽度，上、下、右各扩展一半
        Rect rect = new Rect();            
        JMarketView.measureViewToWrap(marketView.expandView);
        marketView.expandView.getHitRect(rect);
        int width = marketView.expandView.getMeasuredWidth();
        int height = marketView.expandView.getMeasuredHeight();        
        // Uses the measured size; e.g. width 40 and height 20 move the left edge out by 120, the
        // top and bottom out by 10 each, and the right edge out by 20.
        rect.left -= width * 3;
        rect.top -= height / 2;
        rect.bottom += height / 2;
        rect.right += width / 2;
        TouchDelegate touchDelegate = new TouchDelegate(rect, marketView.expandView);
        // The delegate is set only when the parent is a View; otherwise nothing changes.
        if (View.class.isInstance(marketView.expandView.getParent())) {
	        ((View)marketView.expandView.getParent()).setTouchDelegate(touchDelegate);
        }
	}

}
