/*
 * Lays out every item of the adapter side by side in one row and scrolls the row sideways with a
 * drag or a fling. The view is its own gesture listener. onScroll changes offset directly, and
 * onFling starts the Scroller; both then ask for a layout. onLayout is where all motion takes
 * effect: it builds the children once, measures them, clamps offset to 0..maxOffset and places
 * each child at its running x less offset. While a fling runs, onLayout posts another layout pass
 * after each one until the Scroller finishes. A tap finds the child under the touch x and reports
 * it as an item click.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * An adapter's views in one row, dragged and flung sideways; a tap clicks the item under it.
 */
public class HorizontialListView extends AdapterView<ListAdapter> implements GestureDetector.OnGestureListener {
	private ListAdapter adapter;
	private GestureDetector detector;
	private Scroller scroller;
	// how far the row is scrolled, and how far it can be
	private int offset = 0;
	private int maxOffset = 0;

	/**
	 * The detector reports to this view, so onDown, onScroll, onFling and onSingleTapUp below
	 * receive its gestures.
	 */
	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, this);
		scroller = new Scroller(context);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		offset = 0;
		// Removing the children lets onLayout, which only builds views when there are none,
		// rebuild them from the new adapter.
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Views are made once for every position, with no recycling, and a later change in
		// adapter.getCount() is not picked up here until setAdapter clears the children.
		if (getChildCount() == 0) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				// -2 and -1 are WRAP_CONTENT and MATCH_PARENT, used when the adapter's view
				// carries no params of its own.
				addViewInLayout(child, -1, params != null ? params : new ViewGroup.LayoutParams(-2, -1), true);
			}
		}
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// An unspecified width lets each child take its natural width; its height may be at
			// most the row's.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			width += getChildAt(i).getMeasuredWidth();
		}
		// Example: children 120, 150 and 200 wide in a 300-wide row give 470 - 300 = 170; content
		// narrower than the row gives 0, so it cannot scroll.
		maxOffset = Math.max(0, width - getWidth());
		// computeScrollOffset advances the fling by elapsed time, and its x then replaces the
		// offset.
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX();
		}
		// Drags can push offset past either end; with maxOffset 170, an offset of 200 becomes 170
		// and -30 becomes 0.
		offset = Math.max(0, Math.min(offset, maxOffset));
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// a fling goes on a frame at a time
		if (!scroller.isFinished()) {
			post(new RequestLayoutRunnable(this));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// GestureDetector gives distanceX as the previous x minus the current one, so a drag to
		// the left is positive and moves the content left.
		offset += (int) distanceX;
		requestLayout();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Velocity is negated because a leftward fling, negative velocityX, must increase the
		// offset; the fling is bounded to 0..maxOffset.
		scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
		requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children were added in adapter order, so child index i is also the adapter position
			// passed to performItemClick.
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
				performItemClick(child, i, adapter.getItemId(i));
				return true;
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
