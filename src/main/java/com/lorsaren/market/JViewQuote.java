package com.lorsaren.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.network.QuoteHost;
import com.lorsaren.AppSettings;
import com.search.TextMetrics;

/**
 * The canvas of the market screen: draws the quote list of KLinePager and hands it the touches.
 * redraw and refresh may be called from timer and socket threads.
 */
public class JViewQuote extends View {
	// the group whose replies the list takes; -2 takes any
	public static int currentGroup = -2;

	public String[] groupTitles = new String[0];
	private Paint paint;
	private KLinePager pager;

	public JViewQuote(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		// the quote list measures its columns with this font
		TextMetrics.applyTo(new TextMetrics(Typeface.DEFAULT, AppSettings.fontSize), this.paint);
	}

	/** Shows the quote list of the host. */
	public final void setModel(QuoteHost model) {
		this.pager = new KLinePager(model, this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.pager != null) {
			this.pager.draw(canvas, this.paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.pager == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.pager.onTouchDown(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			this.pager.onTouchMove(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			this.pager.onTouchUp(event.getX(), event.getY());
			break;
		}
		return true;
	}

	public final void redraw() {
		postInvalidate();
	}

	public final void refresh() {
		postInvalidate();
	}

	public final void resetView() {
		postInvalidate();
	}

	// 23 (DPAD centre) opens the selected row
	public final void handleKey(int key) {
		if (key == 23) {
			onRowConfirmed();
		}
	}

	// The selected row was tapped again: its contract's page opens with the trend screen, which
	// is not built yet.
	public final void onRowConfirmed() {
	}
}
