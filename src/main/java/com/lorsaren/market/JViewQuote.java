package com.lorsaren.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.network.QuoteHost;
import com.lorsaren.AppSettings;
import com.lorsaren.haitongqihuo.R;
import com.search.TextMetrics;

import java.lang.reflect.Field;

/**
 * The canvas of the market screen: draws the quote list of QuoteListPager and hands it the touches.
 * redraw and refresh may be called from timer and socket threads.
 */
public class JViewQuote extends View implements Handler.Callback {
	// the group whose replies the list takes; -2 takes any
	public static int currentGroup = -2;

	public String[] groupTitles = new String[0];
	private Paint paint;
	QuoteListPager pager;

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
		this.pager = new QuoteListPager(model, this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.chart != null) {
			this.chart.draw(canvas, this.paint);
		} else if (optionsShown()) {
			this.grid.draw(canvas, this.paint);
		} else if (this.pager != null) {
			this.pager.draw(canvas, this.paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.chart != null) {
			return this.chart.onTouch(event);
		}
		if (optionsShown()) {
			return touchOptions(event);
		}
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

	// The selected row was tapped again: its contract's page opens.
	public final void onRowConfirmed() {
		if (optionsShown()) {
			JMarketView.instance.openOption();
			return;
		}
		// a contract of the list opens with no other one linked
		JMarketView.instance.marketClient.subscription.current = null;
		JMarketView.instance.openQuote(this.pager.state.highlightRow - 1);
	}

	// the quote list's keys and the query-code dialog
	// the exchange key pressed last (1 SH, 2 DL, 3 ZZ) and the code typed on the keypad
	public static int market = 0;
	public static String inputText = "";
	// the code of a confirm that was refused, shown when the dialog opens again
	public static String cachedQueryCode = "";
	Handler handler = new Handler(Looper.getMainLooper(), this);
	// the dialog's field, which the keypad types into
	EditText inputView;
	EditText queryEdit;
	View numberPad;
	View letterPadA;
	View letterPadB;

	// up and down move the selection (over a page edge to the next page), left and right scroll
	// the columns, the centre opens the selected row
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.pager != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				this.pager.selectPrevious();
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				this.pager.selectNext();
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				this.pager.scrollColumnsLeft();
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				this.pager.scrollColumnsRight();
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				handleKey(23);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The query-code dialog: a code typed on its keypad, searched by confirm or an exchange key. */
	public final void showQueryDialog() {
		View body = View.inflate(getContext(), R.layout.keypad, null);
		this.queryEdit = (EditText) body.findViewById(R.id.query_edit);
		this.inputView = this.queryEdit;
		this.numberPad = body.findViewById(R.id.number_pad);
		this.letterPadA = body.findViewById(R.id.letter_pad_a);
		this.letterPadB = body.findViewById(R.id.letter_pad_b);
		inputText = cachedQueryCode;
		this.queryEdit.setText(cachedQueryCode);
		bindKeys(body, new QuoteKeypadListener(this));
		new AlertDialog.Builder(getContext()).setTitle("键盘精灵").setView(body)
				.setPositiveButton("确定", new QueryConfirmListener(this))
				.setNegativeButton("取消", new ClearQueryListener(this))
				.setOnKeyListener(new ClearQueryBackKeyListener(this)).show();
	}

	private static void bindKeys(View view, View.OnClickListener keys) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				bindKeys(((ViewGroup) view).getChildAt(i), keys);
			}
		} else if (view instanceof Button) {
			view.setOnClickListener(keys);
		}
	}

	// an exchange key: 3000-3003
	static void dispatch(JViewQuote quote, int code, Handler handler) {
		handler.sendEmptyMessage(code);
	}

	// The exchange keys search the code in the field (a preset shows only there).
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what >= 3000 && msg.what <= 3003) {
			this.pager.submitQueryCode(this.inputView.getText().toString());
			return true;
		}
		return false;
	}

	// A refused confirm keeps the dialog open by clearing mShowing; a later confirm sets it back
	// so that the dialog can close.
	static void prepareDialog(DialogInterface dialog) {
		try {
			Field field = Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// the contract page: its charts are drawn and touched instead of the list while it is open
	public ChartController chart = null;

	// the option chain: drawn and touched instead of the list while the host is on its page
	public com.lorsaren.market.update.QuoteGridController grid = null;

	private boolean optionsShown() {
		return this.grid != null && (JMarketView.instance.marketClient.viewType & 0xff00) == QuoteHost.OPTION_CHAIN;
	}

	/** The drop-down's entry at position, when it is one of the quote server's option series (60), opens their chain. */
	public final boolean showOptions(int position) {
		QuoteHost host = JMarketView.instance.marketClient;
		java.util.ArrayList series = host.stockManager.getStockList();
		int item = series == null ? -1 : series.indexOf(host.markets.get(position));
		if (item < 0) {
			return false;
		}
		host.viewType = QuoteHost.OPTION_CHAIN;
		host.stockManager.setItemIndex(item);
		this.grid = new com.lorsaren.market.update.QuoteGridController(host, this);
		JMarketView.instance.showGuide(5);
		host.stockManager.requestSorted();
		com.lorsaren.UiDispatcher.showStatus(86);
		return true;
	}

	private boolean touchOptions(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.grid.onTouchDown(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			this.grid.onTouchMove(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			this.grid.onTouchUp(event.getX(), event.getY());
			break;
		}
		return true;
	}

	/** A dialog's copy button (CopyTextListener): the text onto the clipboard. */
	public final void copyText(Context context, String text) {
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
	}

	// RepeatRedrawTask's auto-repeat: the last touch, and the repeat's slowing pace
	long lastTouchTime = 0;
	float repeatSpeed = 0;
}
