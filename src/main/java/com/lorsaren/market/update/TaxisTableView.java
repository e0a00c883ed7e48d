/*
 * Holds one quote panel per instrument type and chooses among them by the type passed to
 * onQuoteUpdate. Each panel is created on first use and reused afterwards. The last type is stored
 * in quoteType so that currentView returns the matching panel's view for the caller to show.
 * clearContainer closes any dialog and popup and schedules the container to be emptied 200 ms
 * later on a Handler.
 */
package com.lorsaren.market.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.game.packet.QuoteRecord;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;

/**
 * 按品种类型切换的盘口表视图。
 */
public final class TaxisTableView extends AbstractTaxisPanel
{

	/** 期货挂表面板 */
	private FuturesHeaderView futuresView;

	/** 股票挂表面板 */
	private StockTaxisPanel stockView;

	/** 外汇挂表面板 */
	private ForexTaxisPanel forexView;

	/** 指数行情面板 */
	private IndexHeaderView indexView;

	/** 其它类型的挂表面板 */
	private OptionsTaxisPanel optionsView;

	/** 弹出的对话框 */
	private AlertDialog dialog;

	/** 弹出的弹出窗口 */
	private PopupWindow popup;

	/** 将要清空的容器 */
	private ViewGroup container;

	/** 清空视图用的Handler */
	private Handler handler;

	/** 上一次清空的时间 */
	private long lastClearTime;

	/**
	 * new Handler() binds to the Looper of the thread running this constructor, so the panel must
	 * be built on a thread with a Looper, such as the UI thread. The root view must be a ViewGroup
	 * for the cast below.
	 */
	public TaxisTableView(View view, ActivityInterface activity) {
		super(view, activity);

		this.futuresView = null;
		this.stockView = null;
		this.forexView = null;
		this.indexView = null;
		this.optionsView = null;

		this.dialog = null;
		this.popup = null;
		this.container = null;

		this.handler = new Handler();
		this.lastClearTime = 0;

		this.containerLayout = (ViewGroup) this.view;
	}

	/**
	 * 打开排行表界面
	 */
	public final void openTaxisTable() {
		Intent intent = new Intent(this.activity, TaxisTableActivity.class);
		this.activity.startActivity(intent);
	}

	@Override
	public final void onQuoteUpdate(QuoteRecord snapshot, short volumeUnit, int type) {
		if (this.childPanel != null) {
			this.childPanel.onQuoteUpdate(snapshot, volumeUnit, type);
		}

		// quoteType keeps the last type so that currentView returns the matching panel.
		this.quoteType = type;

		// Type 0 uses the stock panel, 2 forex, 3 index and 4 the options panel. Any other value,
		// including 1, uses the futures panel. Each panel is inflated once and reused on later
		// updates.
		switch (type) {
		case 0:
			if (this.stockView == null) {
				LayoutInflater inflater = this.activity.getLayoutInflater();
				// Inflating with a null parent leaves the panel view unattached, and its root
				// layout_ attributes are not applied until a caller adds it somewhere.
				View stockPanel = inflater.inflate(R.layout.layout_stock_taxis_table, null);
				this.stockView = new StockTaxisPanel(stockPanel, this.activity);
			}

			this.stockView.onQuoteUpdate(snapshot, volumeUnit, type);

			break;
		case 2:
			if (this.forexView == null) {
				LayoutInflater inflater = this.activity.getLayoutInflater();
				View forexPanel = inflater.inflate(R.layout.layout_forex_taxis_table, null);
				this.forexView = new ForexTaxisPanel(forexPanel, this.activity);
			}

			this.forexView.onQuoteUpdate(snapshot, volumeUnit, type);

			break;
		case 3:
			if (this.indexView == null) {
				LayoutInflater inflater = this.activity.getLayoutInflater();
				View indexPanel = inflater.inflate(R.layout.layout_index_taxis_table, null);
				this.indexView = new IndexHeaderView(indexPanel, this.activity);
			}

			this.indexView.onQuoteUpdate(snapshot, volumeUnit, type);

			break;
		case 4:
			if (this.optionsView == null) {
				// The options panel is built from the activity alone, with no layout inflated
				// here.
				this.optionsView = new OptionsTaxisPanel(this.activity);
			}

			this.optionsView.onQuoteUpdate(snapshot, volumeUnit, type);

			break;
		default:
			if (this.futuresView == null) {
				LayoutInflater inflater = this.activity.getLayoutInflater();
				View futuresPanel = inflater.inflate(R.layout.layout_futures_taxis_table, null);
				this.futuresView = new FuturesHeaderView(futuresPanel, this.activity);
			}

			this.futuresView.onQuoteUpdate(snapshot, volumeUnit, type);

			break;
		}

		// The popup is updated after the panel update, so a popup that is showing picks up the new
		// content.
		if (this.popup != null) {
			this.popup.update();
		}
	}

	/**
	 * 关闭弹框和弹出窗口，并延时清空容器中的子视图
	 */
	public final void clearContainer() {
		if (this.view != null) {
			// The container is copied into a local before the field is cleared, so the runnable
			// keeps the reference. It runs 200 ms later on the Handler's thread, after the dialog
			// and popup are already closed.
			final ViewGroup container = this.container;

			if (this.dialog != null) {
				this.dialog.cancel();

				this.dialog = null;
			}

			if (this.popup != null) {
				this.popup.dismiss();
				this.popup = null;
			}

			this.handler.postDelayed(new ClearViewsRunnable(this, container), 200);

			this.lastClearTime = System.currentTimeMillis();
			this.container = null;
		}

		// The field is cleared whether or not a view exists.
		this.container = null;
	}

	/**
	 * 返回当前类型对应的盘口视图，必要时先创建
	 */
	public final View currentView() {
		new LinearLayout(this.activity);

		// This uses the same type mapping and lazy creation as onQuoteUpdate, keyed by the stored
		// quoteType, so a call after an update returns the panel just filled. Type 1 and any
		// unlisted value map to the futures panel.
		switch (this.quoteType) {
		case 0:
			if (this.stockView == null) {
				LayoutInflater inflater = this.activity.getLayoutInflater();
				View stockPanel = inflater.inflate(R.layout.layout_stock_taxis_table, null);
				this.stockView = new StockTaxisPanel(stockPanel, this.activity);
			}

			return this.stockView.getView();
		case 2:
			if (this.forexView == null) {
				LayoutInflater inflater = this.activity.getLayoutInflater();
				View forexPanel = inflater.inflate(R.layout.layout_forex_taxis_table, null);
				this.forexView = new ForexTaxisPanel(forexPanel, this.activity);
			}

			return this.forexView.getView();
		case 3:
			if (this.indexView == null) {
				LayoutInflater inflater = this.activity.getLayoutInflater();
				View indexPanel = inflater.inflate(R.layout.layout_index_taxis_table, null);
				this.indexView = new IndexHeaderView(indexPanel, this.activity);
			}

			return this.indexView.getView();
		case 4:
			if (this.optionsView == null) {
				this.optionsView = new OptionsTaxisPanel(this.activity);
			}

			return this.optionsView.getView();
		default:
			if (this.futuresView == null) {
				LayoutInflater inflater = this.activity.getLayoutInflater();
				View futuresPanel = inflater.inflate(R.layout.layout_futures_taxis_table, null);
				this.futuresView = new FuturesHeaderView(futuresPanel, this.activity);
			}

			return this.futuresView.getView();
		}
	}

}
