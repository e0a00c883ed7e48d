/*
 * Drives the futures order screen end to end under Robolectric: each test logs in to the
 * MarketLogin quote server and a TradeServer on the default port, walks through the trade login
 * and the risk prompt, and then works on the resulting JTradeOrder. Prices come from stubs.quotes,
 * and orders, positions, cancels and funds are answered by the server for account 800001. The
 * helpers share the trade controller's table, so cell, tap and waitForCell read whatever grid the
 * current query screen last filled. Screens are chained by building each next activity from the
 * intent the previous one started.
 */
package com.lorsaren.trade;

import static com.lorsaren.market.MarketLogin.idle;
import static com.lorsaren.trade.LoggedInTrade.alert;
import static com.lorsaren.trade.LoggedInTrade.started;
import static com.lorsaren.trade.LoggedInTrade.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.GridTable;
import com.app.network.TradeOptions;
import com.app.network.QuoteHost;
import com.brilaria.net.TradeController;
import com.lorsaren.AppSettings;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.MarketLogin;
import com.lorsaren.stubs.TradeServer;
import com.search.AppConfig;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Orders, positions, today's orders and trades, cancels and funds, from the order screen the
 * risk prompt opens after a trade login; prices from the quote stand-in, the account at the
 * trade stand-in (800001: RB2501 bought 10 at 3580 and IF2412 sold 1 at 3970 the day before).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the trade table measures its columns with real text widths
public class TradeOrdersTest {
	/**
	 * Holds the quote feed; the tests move prices through stubs.quotes.setPrice before or after
	 * orders.
	 */
	private MarketLogin stubs;
	/**
	 * Answers the trade login, orders and queries; it is fed trades from the quote feed so resting
	 * orders can fill.
	 */
	private TradeServer server;
	/**
	 * Set only once openOrderScreen runs, which is why stopAll checks it before closing the
	 * connection.
	 */
	private JMarketView market;
	/**
	 * The market screen's trade client, whose table, rows and selectedRow the helpers read
	 * directly.
	 */
	private TradeController trade;

	/**
	 * Order matters here: the static config is dropped first, then the app is put in front, and
	 * only then are the servers started.
	 */
	@Before
	public void startServers() throws Exception {
		// Called at both ends of every test, here before any server opens its ports.
		MarketLogin.waitForPorts();
		// AppConfig is static: forget it, as a new process would
		LoggedInTrade.newProcess();
		// the app runs in its ":zscf" process, in front: notices show at once
		MarketLogin.inFront();
		// The quote data is built with null, meaning no extra setup is passed.
		stubs = new MarketLogin(MarketLogin.quoteData(null));
		server = new TradeServer(TradeServer.DATA, TradeServer.DEFAULT_PORT);
		server.start();
		// The trade server can only be fed after it has started; this is what lets a quote at an
		// order's price fill that order.
		stubs.quotes.feedTrades(server);
	}

	/**
	 * Cleans up in reverse order of setup so later tests start from the same state.
	 */
	@After
	public void stopAll() throws Exception {
		// The trade connection is scheduled to close before the market screen is closed, and only
		// when a test got as far as opening it.
		if (market != null) {
			trade.connection.scheduleClose();
			MarketLogin.close(market);
		}
		if (server != null) {
			server.stop();
		}
		if (stubs != null) {
			stubs.stop();
		}
		// These two settings are static and shared by every test, so one test's page size of 1 or
		// auto-fill flag would otherwise leak into the next.
		AppSettings.defaultPageSize = 15;
		TradeOptions.current.autoFillQuantity = false;
		MarketLogin.waitForPorts();
	}

	// the market log-in, the trade login with the bill confirmed, the risk prompt: the order screen
	private JTradeOrder openOrderScreen() throws Exception {
		// The market screen is started from the market login's submit intent; up to 200 idle
		// passes wait for the quote session to come up.
		market = (JMarketView) Robolectric.buildActivity(JMarketView.class, started(MarketLogin.submit())).setup().get();
		trade = market.tradeClient;
		for (int i = 0; i < 200 && market.marketClient.connectState != QuoteHost.SESSION_UP; i++) {
			idle();
		}
		// Menu item 0 of the market screen starts the trade login.
		shadowOf(market).clickMenuItem(0);
		JTradeLogin login = (JTradeLogin) Robolectric.buildActivity(JTradeLogin.class, started(market)).setup().get();
		// Points the trade login at the local TradeServer, since the address is read from the
		// shared AppConfig.
		AppConfig.getInstance().tradeLogin.tradeIp = "127.0.0.1";
		AppConfig.getInstance().tradeLogin.tradePort = String.valueOf(TradeServer.DEFAULT_PORT);
		login.accountEdit.setText("800001");
		login.passwordEdit.setText("123456");
		// The verification code is copied from the code view, so the login's own check always
		// passes.
		login.verifyCodeEdit.setText(login.verifyCodeView.getCode());
		login.loginButton.performClick();
		// The bill confirmation only appears once the server has answered the login, so the test
		// idles until it is visible before clicking it.
		View confirm = login.findViewById(R.id.trade_confirm);
		for (int i = 0; i < 200 && confirm.getVisibility() != View.VISIBLE; i++) {
			idle();
		}
		confirm.performClick();
		// The risk prompt's confirm button is what starts the order screen, which is built from
		// the prompt's started intent.
		JDialog prompt = (JDialog) Robolectric.buildActivity(JDialog.class, started(login)).setup().get();
		prompt.findViewById(R.id.risk_confirm).performClick();
		return (JTradeOrder) Robolectric.buildActivity(JTradeOrder.class, started(prompt)).setup().get();
	}

	/**
	 * The quote line is cleared first, so waitForQuote waits for this contract's answer and not
	 * the text left by a previously selected code.
	 */
	private static void select(JTradeOrder order, String code) throws Exception {
		((TextView) order.findViewById(R.id.order_quote)).setText("");
		((EditText) order.findViewById(R.id.order_code)).setText(code);
		order.findViewById(R.id.order_select).performClick();
		waitForQuote(order);
	}

	/**
	 * Up to 100 idle passes; the assertion then fails if no quote line, starting with the
	 * last-price label, ever arrives.
	 */
	private static void waitForQuote(JTradeOrder order) throws Exception {
		for (int i = 0; i < 100 && text(order, R.id.order_quote).length() == 0; i++) {
			idle();
		}
		assertTrue(text(order, R.id.order_quote).startsWith("最新"));
	}

	// the buy or sell button, then the confirmation's OK; returns the confirmation's text
	private static String placeOrder(JTradeOrder order, int button) throws Exception {
		// Resetting the shadow first ensures that getLatestAlertDialog returns this order's
		// confirmation and not an earlier notice.
		ShadowAlertDialog.reset();
		order.findViewById(button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The question is read before OK is pressed, because pressing OK sends the order and the
		// dialog goes away.
		String question = shadowOf(confirm).getMessage().toString();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return question;
	}

	// a table of the query screen, from the order screen's menu (0 positions ... 3 cancel)
	private ListViewTable openTable(JTradeOrder order, int entry, String firstCode) throws Exception {
		// Picking a menu entry finishes the order screen, and the query table is built from the
		// intent it started; the test then waits until row 1 column 0 shows the expected contract.
		order.onItemClick(null, null, entry, 0);
		assertTrue(order.isFinishing());
		ListViewTable table = (ListViewTable) Robolectric.buildActivity(ListViewTable.class, started(order)).setup().get();
		waitForCell(1, 0, firstCode);
		return table;
	}

	/**
	 * Up to 100 idle passes until the cell matches; the extra idle after a match lets any updates
	 * queued with it run before the caller reads other cells.
	 */
	private void waitForCell(int row, int col, String expected) throws Exception {
		for (int i = 0; i < 100 && !expected.equals(cell(row, col)); i++) {
			idle();
		}
		assertEquals(expected, cell(row, col));
		idle();
	}

	private String cell(int row, int col) {
		GridTable t = trade.table;
		// Returns null while no table exists or the row is beyond its cells, so callers that poll
		// keep idling instead of throwing.
		return t == null || t.cells.length <= row ? null : t.cells[row][col].label.getText();
	}

	/**
	 * Reads the named private int field of a label by reflection, so the tests can check backColor
	 * and textColor.
	 */
	private static int color(GridTable.Label label, String name) throws Exception {
		Field f = GridTable.Label.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(label);
	}

	private void touch(JTradeTableInfo view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// The time is the same for down and event, and the meta state is 0; the event is recycled
		// after it is handled directly by the view.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.onTouchEvent(e);
		e.recycle();
	}

	// a tap on a row of the trade table
	private void tap(JTradeTableInfo view, int row) throws Exception {
		// Aims at the vertical middle of the row, for example row 2 with 40-pixel rows gives y = 2
		// * 40 + 20 = 100; x stays at 40.
		int y = row * trade.rowHeightPx + trade.rowHeightPx / 2;
		touch(view, MotionEvent.ACTION_DOWN, 40, y);
		touch(view, MotionEvent.ACTION_UP, 40, y);
		// Lets the tap's result (a selection, a check or a started screen) run before the caller
		// looks at it.
		idle();
	}

	// the order screen the selected position opens, with its holding taken
	private JTradeOrder closeFromRow(ListViewTable table, int row) throws Exception {
		JTradeTableInfo view = (JTradeTableInfo) table.findViewById(R.id.mytradetable);
		// A row that is not yet selected takes one tap to select it; the second tap on the
		// selected row then opens the order screen for that position.
		if (trade.selectedRow != row) {
			tap(view, row);
		}
		tap(view, row);
		// The order screen comes from the intent the table started, and it loads the position's
		// quote before returning.
		JTradeOrder order = (JTradeOrder) Robolectric.buildActivity(JTradeOrder.class, started(table)).setup().get();
		waitForQuote(order);
		return order;
	}

	/**
	 * One buy of 2 RB2501 lots that fills, followed through today's orders, trades, positions and
	 * the funds screen.
	 */
	@Test
	public void aBuyShowsInTodaysOrdersTradesPositionsAndFunds() throws Exception {
		JTradeOrder order = openOrderScreen();
		select(order, "RB2501");
		// the buy side's price, the bid: a tick up reaches the last price and fills
		assertEquals("3319", order.priceEdit.getText().toString());
		// The bid is 3319 and the high button adds one tick, 3319 + 1 = 3320, which is the last
		// price, so the order fills at once.
		order.findViewById(R.id.order_high).performClick();
		((EditText) order.findViewById(R.id.order_quantity)).setText("2");
		assertEquals("合约：RB2501\n方向：买入  开仓\n数量：2\n价格：3320\n确认吗？", placeOrder(order, R.id.order_buy));
		assertEquals("委托发送成功\n委托号为:1001", alert("委托发送成功\n委托号为:1001"));

		// Menu entry 1 opens today's orders; columns 1 to 5 hold direction, price, quantity and
		// status, with column 4 not checked here.
		ListViewTable table = openTable(order, 1, "RB2501");
		assertEquals("买开", cell(1, 1));
		assertEquals("3320", cell(1, 2));
		assertEquals("2", cell(1, 3));
		assertEquals("已成", cell(1, 5));
		table.updateMenuItems();
		table.handleMenuItem(1); // trades
		waitForCell(1, 0, "RB2501");
		assertEquals("当日成交 第1页", text(table, R.id.table_title));
		// On the trades page, column 4 holds the order number the confirmation gave.
		assertEquals("1001", cell(1, 4));
		table.updateMenuItems();
		table.handleMenuItem(0); // positions
		waitForCell(1, 2, "2");
		// The holding is 10 from the day before plus the 2 just bought; the average is (10 x 3580
		// + 2 x 3320) / 12 = 42440 / 12 = 3536.6667.
		assertEquals("12", cell(1, 1));
		assertEquals("3536.6667", cell(1, 5));
		// floating profit from the quote's price: (3320 - 3536.6667) x 12 x 10
		waitForCell(1, 3, "-26000");

		table.findViewById(R.id.table_funds).performClick();
		// The funds screen is started from the table's funds button, and the test idles until the
		// margin has been filled in.
		JTradeFunds funds = (JTradeFunds) Robolectric.buildActivity(JTradeFunds.class, started(table)).setup().get();
		for (int i = 0; i < 100 && text(funds, R.id.funds_margin).length() == 0; i++) {
			idle();
		}
		// margin 3536.6667 x 10 x 12 x 0.10 and 3970 x 300 x 0.12
		assertEquals("185360.00", text(funds, R.id.funds_margin));
		// The floating results of both positions: -26000 for RB2501 plus 17280 for IF2412.
		assertEquals("-8720.00", text(funds, R.id.funds_income));
		// 1000000 - 8720.
		assertEquals("991280.00", text(funds, R.id.funds_interest));
		// What is left after margin: 991280 - 185360 = 805920.
		assertEquals("805920.00", text(funds, R.id.funds_enable));
		assertEquals("0.00", text(funds, R.id.funds_close));
	}

	/**
	 * Two trades on the feed leave RB2501 with a high of 3330 and a last and low of 3310.
	 */
	@Test
	public void thePriceStepsATickFromTheHighLowOrTypedPrice() throws Exception {
		stubs.quotes.setPrice("RB2501", 3330);
		stubs.quotes.setPrice("RB2501", 3310);
		JTradeOrder order = openOrderScreen();
		select(order, "RB2501");
		assertEquals("最新 3310  最高 3330  最低 3310", text(order, R.id.order_quote));
		// an empty box starts from the high or low price
		order.priceEdit.setText("");
		order.findViewById(R.id.order_high).performClick();
		assertEquals("3331", order.priceEdit.getText().toString());
		// Both side buttons show the price in the box once it changes.
		assertEquals("3331", text(order, R.id.order_buy));
		assertEquals("3331", text(order, R.id.order_sell));
		order.priceEdit.setText("");
		order.findViewById(R.id.order_low).performClick();
		assertEquals("3309", order.priceEdit.getText().toString());
		// RB2501's exchange shows the close-today choice; IF2412's does not.
		assertEquals(View.VISIBLE, order.findViewById(R.id.order_close_today).getVisibility());
		// a typed price steps by the contract's tick; no close-today on its exchange
		select(order, "IF2412");
		assertEquals(View.GONE, order.findViewById(R.id.order_close_today).getVisibility());
		// With a tick of 0.2: 3912.4 + 0.2 = 3912.6, then two steps down give 3912.2.
		order.priceEdit.setText("3912.4");
		order.findViewById(R.id.order_high).performClick();
		assertEquals("3912.6", order.priceEdit.getText().toString());
		order.findViewById(R.id.order_low).performClick();
		order.findViewById(R.id.order_low).performClick();
		assertEquals("3912.2", order.priceEdit.getText().toString());
	}

	/**
	 * The max button fills the quantity after a round trip to the server, so the test polls until
	 * the box is no longer empty.
	 */
	@Test
	public void theMaximumQuantityIsWhatTheAvailableFundsOpen() throws Exception {
		JTradeOrder order = openOrderScreen();
		select(order, "RB2501");
		order.findViewById(R.id.order_max).performClick();
		EditText quantity = (EditText) order.findViewById(R.id.order_quantity);
		for (int i = 0; i < 100 && quantity.getText().length() == 0; i++) {
			idle();
		}
		// available 1000000 - 26000 + 17280 - 35800 - 142920 over 3319 x 10 x 0.10 a lot
		assertEquals("244", quantity.getText().toString());
	}

	/**
	 * 300 lots at about 3319 need roughly 995700 of margin, far above the 812560 available, so the
	 * server refuses the order.
	 */
	@Test
	public void anOrderBeyondTheFundsIsRefusedByTheServer() throws Exception {
		JTradeOrder order = openOrderScreen();
		select(order, "RB2501");
		((EditText) order.findViewById(R.id.order_quantity)).setText("300");
		placeOrder(order, R.id.order_buy);
		assertEquals("可用资金不足", alert("可用资金不足"));
	}

	// one lot of RB2501 at the bid, under the last price: it rests (order 1001)
	private static void restingBuy(JTradeOrder order) throws Exception {
		// One lot at the bid of 3319, below the last price of 3320, so it stays open as order 1001
		// until the quote reaches it.
		select(order, "RB2501");
		((EditText) order.findViewById(R.id.order_quantity)).setText("1");
		placeOrder(order, R.id.order_buy);
		alert("委托发送成功\n委托号为:1001");
	}

	@Test
	public void aRestingOrderIsCancelledFromItsCheckedRow() throws Exception {
		JTradeOrder order = openOrderScreen();
		restingBuy(order);
		// Menu entry 3 opens the cancel list, where the cancel button is shown.
		ListViewTable table = openTable(order, 3, "RB2501");
		assertEquals("已报", cell(1, 5));
		assertEquals(View.VISIBLE, table.findViewById(R.id.table_cancel).getVisibility());
		// nothing checked: nothing sent
		table.findViewById(R.id.table_cancel).performClick();
		assertEquals("请选择要撤销的委托！", alert("请选择要撤销的委托！"));
		// a tap on the selected row checks it
		tap((JTradeTableInfo) table.findViewById(R.id.mytradetable), 1);
		assertTrue(trade.table.cells[1][0].label.isChecked());
		table.findViewById(R.id.table_cancel).performClick();
		assertEquals("委托号1001，撤单结果：撤单成功\n", alert("委托号1001，撤单结果：撤单成功\n"));
		// the list again: nothing left to cancel
		assertEquals("当前没有可撤单！", alert("当前没有可撤单！"));
		table.updateMenuItems();
		table.handleMenuItem(1); // today's orders
		waitForCell(1, 0, "RB2501");
		assertEquals("已撤", cell(1, 5));
	}

	@Test
	public void aRestingOrderFillsWhenTheQuoteReachesItsPrice() throws Exception {
		JTradeOrder order = openOrderScreen();
		restingBuy(order);
		// a trade at its price on the quote stand-in
		stubs.quotes.setPrice("RB2501", 3319);
		openTable(order, 1, "RB2501");
		assertEquals("已成", cell(1, 5));
	}

	@Test
	public void aSelectedPositionOpensTheOrderScreenThatClosesIt() throws Exception {
		// This static option must be set before the order screen opens, so its check box starts
		// checked; stopAll turns it off again.
		TradeOptions.current.autoFillQuantity = true;
		JTradeOrder order = openOrderScreen();
		assertTrue(((CheckBox) order.findViewById(R.id.order_auto_fill)).isChecked());
		ListViewTable table = openTable(order, 0, "RB2501");
		order = closeFromRow(table, 1);
		assertEquals("RB2501", text(order, R.id.order_code));
		assertEquals(R.id.order_close, ((RadioGroup) order.findViewById(R.id.order_eo)).getCheckedRadioButtonId());
		// With auto-fill on, the quantity is taken from the whole holding of 10.
		assertEquals("10", text(order, R.id.order_quantity));
		// the sell side's price, the ask
		assertEquals("3321", order.priceEdit.getText().toString());
		// A trade at the ask means the sell at 3321 fills, closing all 10 lots.
		stubs.quotes.setPrice("RB2501", 3321);
		assertEquals("合约：RB2501\n方向：卖出  平仓\n数量：10\n价格：3321\n确认吗？", placeOrder(order, R.id.order_sell));
		alert("委托发送成功\n委托号为:1001");
		openTable(order, 0, "IF2412");
		// Only IF2412 is left among the positions.
		assertEquals(1, trade.rows.length);
	}

	@Test
	public void todaysPositionOnAnExchangeThatHasItClosesToday() throws Exception {
		JTradeOrder order = openOrderScreen();
		select(order, "RB2501");
		// the last price: it fills, and the position has one lot of today
		order.priceEdit.setText("3320");
		((EditText) order.findViewById(R.id.order_quantity)).setText("1");
		placeOrder(order, R.id.order_buy);
		alert("委托发送成功\n委托号为:1001");
		ListViewTable table = openTable(order, 0, "RB2501");
		// Column 2 holds the lots bought today; the order screen then opens with close-today
		// chosen, because this exchange offers it and there is a lot of today.
		waitForCell(1, 2, "1");
		order = closeFromRow(table, 1);
		assertEquals(View.VISIBLE, order.findViewById(R.id.order_close_today).getVisibility());
		assertEquals(R.id.order_close_today, ((RadioGroup) order.findViewById(R.id.order_eo)).getCheckedRadioButtonId());
		((EditText) order.findViewById(R.id.order_quantity)).setText("1");
		order.priceEdit.setText("3320");
		assertTrue(placeOrder(order, R.id.order_sell).contains("卖出  平今"));
		alert("委托发送成功\n委托号为:1002");
		// After closing today's lot, today's count falls to 0 and the total returns to the earlier
		// 10.
		openTable(order, 0, "RB2501");
		waitForCell(1, 2, "0");
		assertEquals("10", cell(1, 1));
	}

	@Test
	public void aTapHighlightsTheRowsBackgroundAndKeepsItsText() throws Exception {
		JTradeOrder order = openOrderScreen();
		ListViewTable table = openTable(order, 0, "RB2501");
		waitForCell(2, 0, "IF2412");
		// IF2412's floating result: sold at 3970 and quoted at 3912.4, (3970 - 3912.4) x 300 =
		// 17280.
		assertEquals("17280", cell(2, 3));
		// A tap on a row that is not selected only moves the selection; the table does not finish.
		tap((JTradeTableInfo) table.findViewById(R.id.mytradetable), 2);
		assertEquals(2, trade.selectedRow);
		GridTable.Label old = trade.table.cells[1][0].label;
		GridTable.Label now = trade.table.cells[2][0].label;
		// Only the background changes between the old and the newly selected row; both keep the
		// same text color.
		assertEquals(0xFF000000, color(old, "backColor"));
		assertEquals(0xFF414141, color(now, "backColor"));
		assertEquals(-7, color(old, "textColor"));
		assertEquals(-7, color(now, "textColor"));
		assertFalse(table.isFinishing());
	}

	@Test
	public void aDragTurnsThePageAndTouchComesBackAfterTheFling() throws Exception {
		// A page size of 1 puts each position on its own page, so there are two pages; stopAll
		// restores the size to 15.
		AppSettings.defaultPageSize = 1;
		JTradeOrder order = openOrderScreen();
		ListViewTable table = openTable(order, 0, "RB2501");
		JTradeTableInfo view = (JTradeTableInfo) table.findViewById(R.id.mytradetable);
		// A downward drag moves to the next page, the second one; after a fling, touch stays off
		// until the fling ends, so each further drag first waits for it to come back.
		drag(view, 200);
		waitForCell(1, 0, "IF2412");
		assertEquals("持仓 第2页", text(table, R.id.table_title));
		// past the last page: told, and back on it
		waitForTouch(view);
		drag(view, 200);
		assertEquals("已是最后一页！", alert("已是最后一页！"));
		waitForCell(1, 0, "IF2412");
		// A drag past the last page shows the notice and leaves the table on page index 1.
		assertEquals(1, table.page);
		waitForTouch(view);
		// A drag up goes back to page index 0.
		drag(view, -200);
		waitForCell(1, 0, "RB2501");
		assertEquals(0, table.page);
	}

	// a drag of dy pixels down the table; the fling that follows turns touch off until it ends
	private void drag(JTradeTableInfo view, int dy) throws Exception {
		// The move is sent 400 ms before the up event so the refresh task has time to scroll the
		// grid while the finger is down.
		touch(view, MotionEvent.ACTION_DOWN, 100, 300);
		touch(view, MotionEvent.ACTION_MOVE, 100, 300 + dy);
		Thread.sleep(400); // the refresh task scrolls the grid while dragging
		touch(view, MotionEvent.ACTION_UP, 100, 300 + dy);
		// Touch must be off right after the up event, which shows that a fling started.
		assertFalse(view.touchEnabled);
	}

	private static void waitForTouch(JTradeTableInfo view) throws Exception {
		// Up to 100 idle passes until the fling ends and touch is turned back on.
		for (int i = 0; i < 100 && !view.touchEnabled; i++) {
			idle();
		}
		assertTrue(view.touchEnabled);
	}

	@Test
	public void theRefreshButtonTakesTheNewPricesAndRestsASecond() throws Exception {
		JTradeOrder order = openOrderScreen();
		select(order, "RB2501");
		// The new trade raises the last and high prices to 3340; the refresh button must pick them
		// up.
		stubs.quotes.setPrice("RB2501", 3340);
		order.findViewById(R.id.order_refresh).performClick();
		// Clicks are turned off as soon as refresh is pressed and stay off for a second after it
		// finishes.
		assertFalse(order.clickEnabled);
		for (int i = 0; i < 100 && !order.refreshDone; i++) {
			idle();
		}
		// The bid is one tick below the new last price: 3340 - 1 = 3339.
		assertEquals("3339", order.priceEdit.getText().toString());
		assertEquals("最新 3340  最高 3340  最低 3320", text(order, R.id.order_quote));
		// Moving the main looper's clock on by one second turns clicks back on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(order.clickEnabled);
		// an unknown code is told, not waited for
		((EditText) order.findViewById(R.id.order_code)).setText("XX9999");
		order.findViewById(R.id.order_select).performClick();
		assertEquals("没有该合约的行情！", alert("没有该合约的行情！"));
	}
}
