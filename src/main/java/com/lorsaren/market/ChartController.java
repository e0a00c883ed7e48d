package com.lorsaren.market;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.app.network.KLineController;
import com.app.network.QuoteHost;
import com.app.network.RunState;
import com.app.network.TrendSyncer;
import com.game.packet.Bar;
import com.game.packet.QuoteRecord;
import com.game.packet.ChartData;
import com.game.packet.TrendData;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;
import com.search.Codec;
import com.search.DosDateTime;

/**
 * The contract page of the market screen: which contract of the quote list is open, and which of
 * its three pages shows: the minute trend, the K-line with its sub-chart, or the tick details.
 * It asks the host for the page's data and draws the two charts; the tick details are drawn by
 * detailPainter.
 */
public final class ChartController {
	// the K-line periods (KLineController.toPeriodCode) in the order the period button steps
	// through them: 1, 3, 5, 15, 30, 60, 120 and 240 minutes, n minutes, day, week, month, n days
	static int[] periodValues = { 1, 4, 2, 5, 6, 3, 7, 8, 9, 10, 11, 20, 12 };
	// the sub-charts under the K-line: 440 volume, then the indicators KLineCalculator computes
	static int[] subChartValues = { 440, 441, 442, 443, 444, 445, 446, 447, 448, 449, 450, 451, 452, 453, 454,
			455, 456, 457, 458, 459, 460 };
	private static final String[] PERIOD_NAMES = { "", "1分", "5分", "60分", "3分", "15分", "30分", "120分",
			"240分", "分", "日线", "周线", "日" };
	private static final String[] SUB_CHART_NAMES = { "VOL", "MACD", "KDJ", "WR", "OBV", "ROC", "RSI", "BIAS", "PSY",
			"CCI", "CR", "DMI", "VR", "ASI", "EMV", "TRIX", "DMA", "BOLL", "BRAR", "MTM", "SAR" };
	private static final double NONE = 2.147483647E9;

	public static final int TREND = 0;
	public static final int KLINE = 1;
	public static final int DETAIL = 2;

	private JMarketView view;
	private QuoteHost host;
	public KLineController kline;
	// the tick details' painter
	public TickDetailPainter detailPainter;
	// the page on screen, and the one a delayed switch goes to
	public int screen = TREND;
	private int nextScreen = TREND;
	// one-based place of the open contract in the list, as the K-line page steps through it
	public int page = 1;
	// the quote panel overlay's state, 0 once its dialog showed (TaxisTableActivity)
	public int taxisState = 0;
	private GestureDetector chartGestures;
	private GestureDetector detailGestures;

	public ChartController(JMarketView view) {
		this.view = view;
		this.host = view.marketClient;
		this.kline = this.host.kline;
		this.detailPainter = new TickDetailPainter(this.host, view.quoteView);
		this.chartGestures = new GestureDetector(view, new ChartGestureHandler(view));
		this.detailGestures = new GestureDetector(view, new DetailGestureHandler(view));
		loadSubCharts();
	}

	/** Opens the contract in row index of the quote list on the page shown. */
	public final void requestQuote(int index) {
		synchronized (this.host) {
			if (this.host.quote != null) {
				save();
			}
			this.host.openQuote(this.host.records()[index]);
			this.view.quotePosition = index;
			this.page = index + 1;
			show(this.screen);
		}
	}

	// what the charts hold goes to the cache, under the contract left, for the next time it opens:
	// the trend is that contract's only on its own page, and the bars are not saved again after it
	private void save() {
		if (this.host.trend.hasData && this.screen == TREND) {
			this.host.trend.save();
		}
		if (this.kline.barCount > 0) {
			this.kline.saveToCache();
		}
		this.kline.barCount = 0;
	}

	/** Shows a page of the open contract and asks for its data. */
	public final void show(int screen) {
		this.screen = screen;
		this.view.timeShareMode = screen == TREND;
		this.view.pageIndicator.selectPage(screen);
		this.view.onTabSelected(screen == TREND ? R.id.chart_trend : screen == KLINE ? R.id.chart_kline : R.id.chart_detail);
		synchronized (this.host) {
			if (screen == TREND) {
				this.host.requestTrend();
			} else if (screen == KLINE) {
				setPeriod(RunState.kLinePeriod);
			} else {
				this.host.requestDetail();
			}
		}
		this.view.requestData();
		this.view.quoteView.redraw();
		// the charts come back in place of the news; a chart's guide shows the first time
		if (this.host.tabType != 29184) {
			JMarketView.showCharts(this.view);
		}
		if (screen != DETAIL) {
			this.view.showGuide(screen == TREND ? 2 : 3);
		}
	}

	/** The K-line in a period of periodValues: from the cache, then what came after it. */
	public final void setPeriod(int period) {
		synchronized (this.host) {
			if (this.kline.barCount > 0) {
				this.kline.saveToCache();
			}
			RunState.kLinePeriod = period;
			this.kline.reset();
			if (this.kline.visibleCount == 0) {
				this.kline.visibleCount = 60;
			}
			if (this.kline.loadFromCache(this.kline.kLineRequest, period)) {
				return;
			}
			this.kline.barCount = 0;
			int lastTime = this.kline.lastTime;
			boolean sent;
			if (period == 7 || period == 8) {
				sent = this.host.requestCustomKLine(1, period == 7 ? 120 : 240, 0, 0, lastTime, 0);
			} else if (period == 9 || period == 12) {
				sent = this.host.requestCustomKLine(period == 9 ? 1 : 0, this.host.currentPeriod(), 0, 0, lastTime, 0);
				this.view.kLinePending = sent;
			} else {
				sent = this.host.requestKLine(period, 0, 0, lastTime, 0);
			}
			if (sent) {
				UiDispatcher.showStatus(86);
			}
		}
	}

	/** A switch between trend and K-line (the toggle), delay ms from now. */
	public final void switchView(JMarketView view, int delay) {
		this.nextScreen = this.screen == TREND ? KLINE : TREND;
		view.quoteView.postDelayed(new ChartRefreshRunnable(this, view), delay);
	}

	// the delayed switch
	public final void refresh() {
		if (this.nextScreen != this.screen) {
			show(this.nextScreen);
		}
	}

	/** A button of the page's bar. */
	public final void select(JMarketView view, int id) {
		switch (id) {
		case R.id.chart_trend:
			show(TREND);
			break;
		case R.id.chart_kline:
			show(KLINE);
			break;
		case R.id.chart_detail:
			show(DETAIL);
			break;
		case R.id.chart_period:
			int next = indexOf(periodValues, RunState.kLinePeriod);
			// n minutes and n days only with a count saved for that one (JQuoteKlineNorm)
			do {
				next = (next + 1) % periodValues.length;
			} while ((periodValues[next] == 9 || periodValues[next] == 12) && (this.host.currentPeriod() == 0
					|| com.search.AppConfig.getInstance().minutesDays.minDaySet != periodValues[next]));
			RunState.kLinePeriod = periodValues[next];
			show(KLINE);
			break;
		case R.id.chart_cycle:
			int subChart = subChartValues[(indexOf(subChartValues, RunState.subChart) + 1) % subChartValues.length];
			this.kline.selectSubChart(subChart);
			if (subChart != 440) {
				this.kline.computeRange();
			}
			view.quoteView.redraw();
			break;
		case R.id.chart_zoom_in:
			view.quoteView.post(new KLineZoomInRunnable(view));
			break;
		case R.id.chart_shrink:
			view.quoteView.post(new KLineShrinkRunnable(view));
			break;
		}
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return 0;
	}

	/** Touches on the page: swipes between the pages, a tap opens the quote panel. */
	public final boolean onTouch(MotionEvent event) {
		return (this.screen == DETAIL ? this.detailGestures : this.chartGestures).onTouchEvent(event);
	}

	// under the host's lock, so that no reply changes the data half drawn
	public final void draw(Canvas canvas, Paint paint) {
		synchronized (this.host) {
			drawScreen(canvas, paint);
		}
	}

	private void drawScreen(Canvas canvas, Paint paint) {
		if (this.screen == DETAIL) {
			this.detailPainter.draw(canvas, paint);
			return;
		}
		QuoteRecord q = this.host.quote;
		StringBuffer title = new StringBuffer(Codec.toText(q.instrument.name)).append("  ");
		canvas.drawColor(Color.BLACK);
		paint.setStrokeWidth(1);
		if (this.screen == TREND) {
			DosDateTime day = new DosDateTime();
			day.setFromDosTime(this.host.trend.trendDay);
			title.append(day.month).append("/").append(day.day);
			drawTrend(canvas, paint, this.host.trend);
		} else {
			int period = RunState.kLinePeriod;
			if (period == 9 || period == 12) {
				title.append(this.host.currentPeriod());
			}
			title.append(period == 20 ? "月线" : PERIOD_NAMES[period]);
			drawKLine(canvas, paint, this.kline);
		}
		this.view.setTitleText(title);
	}

	// the price and the average line against the reference price, the volume under them
	private void drawTrend(Canvas canvas, Paint paint, TrendSyncer trend) {
		TrendData data = trend.trendData;
		int w = this.view.quoteView.getWidth(), h = this.view.quoteView.getHeight();
		float top = 10, mid = h * 0.7f, bottom = h - 10;
		frame(canvas, paint, w, top, mid, bottom);
		if (!trend.hasData || data == null || trend.pointCount <= 0) {
			return;
		}
		float base = data.basePrice;
		float range = Math.max(Math.abs(data.maxPrice - base), Math.abs(base - data.minPrice));
		if (range == 0) {
			range = base / 100;
		}
		float step = (float) w / trend.maxPoints;
		for (int i = 1; i < trend.pointCount; i++) {
			float x0 = (i - 1) * step, x1 = i * step;
			paint.setColor(Color.WHITE);
			canvas.drawLine(x0, y(data.prices[i - 1], base + range, base - range, top, mid), x1,
					y(data.prices[i], base + range, base - range, top, mid), paint);
			paint.setColor(Color.YELLOW);
			canvas.drawLine(x0, y(data.avgPrices[i - 1], base + range, base - range, top, mid), x1,
					y(data.avgPrices[i], base + range, base - range, top, mid), paint);
		}
		paint.setColor(Color.CYAN);
		for (int i = 0; i < trend.pointCount; i++) {
			canvas.drawLine(i * step, bottom, i * step, y(data.volumes[i], data.maxVolume, 0, mid + 4, bottom), paint);
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawText(Codec.formatDecimal(base + range, this.host.quote.instrument.decimals), 2, top + 12, paint);
		canvas.drawText(Codec.formatDecimal(base - range, this.host.quote.instrument.decimals), 2, mid - 2, paint);
	}

	// the candles and their moving averages, the sub-chart of RunState.subChart under them
	private void drawKLine(Canvas canvas, Paint paint, KLineController kline) {
		ChartData cfg = kline.getChartData();
		int w = this.view.quoteView.getWidth(), h = this.view.quoteView.getHeight();
		float top = 10, mid = h * 0.65f, bottom = h - 10;
		frame(canvas, paint, w, top, mid, bottom);
		paint.setColor(Color.LTGRAY);
		canvas.drawText(SUB_CHART_NAMES[RunState.subChart - 440], 2, mid + 14, paint);
		if (cfg == null || cfg.bars == null || kline.endIndex < kline.startIndex) {
			return;
		}
		int count = kline.endIndex - kline.startIndex + 1;
		float step = (float) w / Math.max(count, kline.visibleCount);
		for (int i = kline.startIndex; i <= kline.endIndex && i < cfg.barCount; i++) {
			Bar b = cfg.bars[i];
			float x = (i - kline.startIndex) * step + step / 2;
			paint.setColor(b.close >= b.open ? Color.RED : Color.GREEN);
			canvas.drawLine(x, y(b.high, cfg.priceMax, cfg.priceMin, top, mid), x, y(b.low, cfg.priceMax, cfg.priceMin, top, mid), paint);
			float y0 = y(b.open, cfg.priceMax, cfg.priceMin, top, mid), y1 = y(b.close, cfg.priceMax, cfg.priceMin, top, mid);
			canvas.drawRect(x - step / 3, Math.min(y0, y1), x + step / 3, Math.max(y0, y1) + 1, paint);
			if (RunState.subChart == 440) {
				canvas.drawRect(x - step / 3, y(b.volume, cfg.indicatorMax, 0, mid + 16, bottom), x + step / 3, bottom, paint);
			}
		}
		lines(canvas, paint, drawn(cfg.priceAverages), kline, step, cfg.priceMax, cfg.priceMin, top, mid);
		lines(canvas, paint, RunState.subChart == 440 ? cfg.volumeAverages : indicator(cfg, RunState.subChart), kline, step,
				cfg.indicatorMax, cfg.indicatorMin, mid + 16, bottom);
	}

	// the rows of a sub-chart's values, as KLineController.selectSubChart fills them
	static double[][] indicator(ChartData c, int command) {
		switch (command) {
		case 441: return c.macd;
		case 442: return c.kdj;
		case 443: return c.wr;
		case 444: return c.obv;
		case 445: return c.roc;
		case 446: return c.rsi;
		case 447: return c.bias;
		case 448: return c.psy;
		case 449: return c.cci;
		case 450: return c.cr;
		case 451: return c.dmi;
		case 452: return c.vr;
		case 453: return c.asi;
		case 454: return c.emv;
		case 455: return c.trix;
		case 456: return c.dma;
		case 457: return c.boll;
		case 458: return c.brar;
		case 459: return c.mtm;
		case 460: return c.sar;
		}
		return null;
	}

	private static final int[] LINE_COLORS = { Color.WHITE, Color.YELLOW, Color.MAGENTA, Color.GREEN, Color.CYAN };

	private void lines(Canvas canvas, Paint paint, double[][] rows, KLineController kline, float step, double max,
			double min, float top, float bottom) {
		for (int r = 0; rows != null && r < rows.length; r++) {
			double[] v = rows[r];
			paint.setColor(LINE_COLORS[r % LINE_COLORS.length]);
			for (int i = kline.startIndex + 1; v != null && i <= kline.endIndex && i < v.length; i++) {
				if (v[i - 1] == NONE || v[i] == NONE) {
					continue;
				}
				float x = (i - kline.startIndex) * step + step / 2;
				canvas.drawLine(x - step, y(v[i - 1], max, min, top, bottom), x, y(v[i], max, min, top, bottom), paint);
			}
		}
	}

	private static void frame(Canvas canvas, Paint paint, int w, float top, float mid, float bottom) {
		paint.setColor(0xFF800000);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, top, w - 1, mid, paint);
		canvas.drawRect(0, mid + 4, w - 1, bottom, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	private static float y(double v, double max, double min, float top, float bottom) {
		if (max <= min) {
			return bottom;
		}
		return (float) (bottom - (v - min) / (max - min) * (bottom - top));
	}

	// the K-line settings: the sub-charts the indicator list left checked, in its order, with
	// their names; all of them until it is saved
	static String[] subChartNames = SUB_CHART_NAMES;

	static void loadSubCharts() {
		com.app.network.KlineNormStore store = com.search.AppConfig.getInstance().klineNormStore;
		store.load();
		if (store.allLoadCount > 0) {
			subChartValues = store.focuSorts;
			subChartNames = store.focuNames;
			return;
		}
		subChartValues = new int[SUB_CHART_NAMES.length];
		for (int i = 0; i < subChartValues.length; i++) {
			subChartValues[i] = 440 + i;
		}
		subChartNames = SUB_CHART_NAMES;
	}

	// the moving averages with their box checked (JQuoteKLineAverage)
	private static double[][] drawn(double[][] rows) {
		com.app.network.KlineSettings s = com.search.AppConfig.getInstance().klineSettings;
		int[] draw = { s.drawKline1, s.drawKline2, s.drawKline3, s.drawKline4, s.drawKline5 };
		double[][] shown = new double[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			shown[i] = i < draw.length && draw[i] == 0 ? null : rows[i];
		}
		return shown;
	}

	// the request codes and market dialogs
	/** A request-code button: the open contract's F10 (408), the news (421) or its warnings (425). */
	public final void openInfoScreen(JMarketView view, int code) {
		String symbol = Codec.formatCode(this.host.quote.instrument.key.code);
		if (code == 408) {
			view.openActivityWithMessage(JQuoteF10.class, symbol, "", 0);
		} else if (code == 421) {
			view.startPage(JQuoteNewsTitle.class);
		} else if (code == 425) {
			view.openActivityWithMessage(JQuoteEWS.class, symbol, "", 0);
		}
	}

	// the page on screen asks the host for its data again (the link came back)
	public final void query() {
		show(this.screen);
	}

	// a long press on the quote panel opens it as the overlay, as a tap on the chart does
	public final boolean handleLongClick() {
		JMarketView.openQuotePanel(this.view);
		return true;
	}

	// the fast trade's actions (FastTradeListener): a buy or sell pressed goes to the log
	public final void recordAction(String action) {
		android.util.Log.d("ChartController", action);
	}

	// the page back to the trend
	public final void reset() {
		show(TREND);
	}

	public final void setVisible(boolean visible) {
		this.view.quoteView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
	}
}
