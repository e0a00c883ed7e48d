/*
 * Robolectric tests for the trade buttons under a contract's chart, run against a local quote
 * server (through MarketLogin) and a TradeServer whose trades follow the quotes. openContract logs
 * in to the market and opens IF2412's page. press clicks a button and, if the trade client is not
 * yet loaded, goes through the trade login and its confirmation; it then OKs the risk prompt and
 * builds whichever screen comes next, FastTrade or ConditionDeal. The row helpers read the
 * condition list's grid cells, and drag and settle feed touches straight to ConditionOrderView.
 * Teardown closes the trade connection and the market, then stops both servers and waits for their
 * ports.
 */
package com.lorsaren.fasttrade;

import static com.lorsaren.market.MarketLogin.idle;
import static com.lorsaren.trade.LoggedInTrade.alert;
import static com.lorsaren.trade.LoggedInTrade.started;
import static com.lorsaren.trade.LoggedInTrade.text;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.MarketLogin;
import com.lorsaren.market.JQuoteEWS;
import com.lorsaren.stubs.TradeServer;
import com.lorsaren.trade.JDialog;
import com.lorsaren.trade.JTradeLogin;
import com.lorsaren.trade.LoggedInTrade;
import com.search.AppConfig;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The trade buttons under the chart of the contract page (IF2412): buy through the trade login
 * and the risk prompt to fast trade, condition orders added, listed, cancelled and triggered,
 * against the quote and trade stand-ins (account 800001).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the condition list measures its columns with real text widths
public class TradeButtonsTest {
	private MarketLogin stubs;
	private TradeServer server;
	/**
	 * Set by openContract; it stays null in tests that never open it, and stopAll then skips
	 * closing it.
	 */
	private JMarketView market;

	@Before
	public void startServers() throws Exception {
		// An earlier test's servers may still hold the ports.
		MarketLogin.waitForPorts();
		LoggedInTrade.newProcess();
		// the app in front: notices show at once
		MarketLogin.inFront();
		stubs = new MarketLogin(MarketLogin.quoteData(null));
		server = new TradeServer(TradeServer.DATA, TradeServer.DEFAULT_PORT);
		server.start();
		// Links the quote prices to the trade server, so quote changes such as setPrice reach the
		// condition orders.
		stubs.quotes.feedTrades(server);
	}

	@After
	public void stopAll() throws Exception {
		if (market != null) {
			// The trade connection is closed before the market activity; the servers stop after
			// both, and the ports are awaited so the next test can bind.
			market.tradeClient.connection.scheduleClose();
			MarketLogin.close(market);
		}
		server.stop();
		stubs.stop();
		MarketLogin.waitForPorts();
	}

	// the market log-in and IF2412's contract page
	private void openContract() throws Exception {
		// The intent that the market login started becomes the JMarketView's own intent.
		market = (JMarketView) Robolectric.buildActivity(JMarketView.class, started(MarketLogin.submit())).setup().get();
		// Up to 200 idles until the first group's records arrive.
		for (int i = 0; i < 200 && market.marketClient.quoteTable.records == null; i++) {
			idle();
		}
		com.game.packet.QuoteRecord[] rows = market.marketClient.records();
		for (int i = 0; i < rows.length; i++) {
			// Codes are compared formatted and trimmed; each row matching IF2412 is opened.
			if (com.search.Codec.formatCode(rows[i].instrument.key.code).trim().equals("IF2412")) {
				market.openQuote(i);
			}
		}
		idle();
	}

	// a trade button; not logged in: the trade login, its bill confirmed, the risk prompt OK'd
	private Activity press(int button) throws Exception {
		market.findViewById(button).performClick();
		Intent next = started(market);
		// The first press, before any trade login, must lead to JTradeLogin; later presses skip
		// the whole block.
		if (!market.tradeClient.loaded) {
			assertEquals(JTradeLogin.class.getName(), next.getComponent().getClassName());
			JTradeLogin login = (JTradeLogin) Robolectric.buildActivity(JTradeLogin.class, next).setup().get();
			// Points the login at the local trade server before the button is pressed.
			AppConfig.getInstance().tradeLogin.tradeIp = "127.0.0.1";
			AppConfig.getInstance().tradeLogin.tradePort = String.valueOf(TradeServer.DEFAULT_PORT);
			((EditText) login.findViewById(R.id.trade_account)).setText("800001");
			((EditText) login.findViewById(R.id.trade_password)).setText("123456");
			EditText code = (EditText) login.findViewById(R.id.trade_verify_code);
			// Copies the verify code shown on the screen into its field.
			code.setText(text(login, R.id.trade_verify_view));
			login.findViewById(R.id.trade_login_button).performClick();
			View confirm = login.findViewById(R.id.trade_confirm);
			// The confirm view appears only after the server's reply, so it is awaited for up to
			// 200 idles.
			for (int i = 0; i < 200 && confirm.getVisibility() != View.VISIBLE; i++) {
				idle();
			}
			confirm.performClick();
			next = started(login);
		}
		assertEquals(JDialog.class.getName(), next.getComponent().getClassName());
		JDialog prompt = (JDialog) Robolectric.buildActivity(JDialog.class, next).setup().get();
		prompt.findViewById(R.id.risk_confirm).performClick();
		next = started(prompt);
		// A class name ending in FastTrade builds FastTrade; anything else is taken to be
		// ConditionDeal.
		Class screen = next.getComponent().getClassName().endsWith("FastTrade") ? FastTrade.class : ConditionDeal.class;
		return (Activity) Robolectric.buildActivity(screen, next).setup().get();
	}

	private static void waitForQuote(Activity a, int id) throws Exception {
		// Waits up to 100 idles for the quote line, which must then begin with 最新.
		for (int i = 0; i < 100 && text(a, id).length() == 0; i++) {
			idle();
		}
		assertTrue(text(a, id).startsWith("最新"));
	}

	// a row of the condition list, its six columns joined by "|"
	private static String row(ConditionDeal deal, int row) {
		StringBuffer b = new StringBuffer();
		// Columns 0 to 5 joined with "|"; a row of six empty cells reads "|||||".
		for (int c = 0; c < 6; c++) {
			b.append(c == 0 ? "" : "|").append(deal.listView.grid.cells[row][c].label.getText());
		}
		return b.toString();
	}

	private static void waitForRow(ConditionDeal deal, int row, String expected) throws Exception {
		// After 100 idles the assertion shows the row as it last stood.
		for (int i = 0; i < 100 && !expected.equals(row(deal, row)); i++) {
			idle();
		}
		assertEquals(expected, row(deal, row));
	}

	private static void addCondition(ConditionDeal deal, int comp, String trigger, int side, String price) {
		// Order: comparison, trigger price, side, order price; an empty order price appears in the
		// row as 市价.
		deal.findViewById(comp).performClick();
		((EditText) deal.findViewById(R.id.cond_trigger)).setText(trigger);
		deal.findViewById(side).performClick();
		((EditText) deal.findViewById(R.id.cond_price)).setText(price);
		deal.findViewById(R.id.cond_add).performClick();
	}

	@Test
	public void buyFromTheTradeButtonLogsInThenFastTradeFills() throws Exception {
		openContract();
		FastTrade fast = (FastTrade) press(R.id.trend_kline_buy_btn);
		// the buttons' listener (FastTradeListener) records the side pressed
		assertEquals("fastBuy", ShadowLog.getLogsForTag("ChartController").get(0).msg);
		assertEquals("IF2412", text(fast, R.id.fast_title));
		waitForQuote(fast, R.id.fast_quote);
		assertEquals("3912.4", text(fast, R.id.fast_price));
		((EditText) fast.findViewById(R.id.fast_quantity)).setText("2");
		fast.findViewById(R.id.fast_buy).performClick();
		// alert waits for the dialog and returns its message; the first order gets number 1001,
		// the next one 1002.
		assertEquals("委托发送成功\n委托号为:1001", alert("委托发送成功\n委托号为:1001"));

		// logged in now: sell goes straight to the risk prompt, then fast trade closes the two
		ShadowAlertDialog.reset();
		fast = (FastTrade) press(R.id.trend_kline_sell_btn);
		assertEquals("fastSell", ShadowLog.getLogsForTag("ChartController").get(1).msg);
		waitForQuote(fast, R.id.fast_quote);
		// Close-today is chosen, so selling the 2 lots closes the position just bought.
		fast.findViewById(R.id.fast_close_today).performClick();
		fast.findViewById(R.id.fast_sell).performClick();
		assertEquals("委托发送成功\n委托号为:1002", alert("委托发送成功\n委托号为:1002"));
		// three to close is more than is held
		ShadowAlertDialog.reset();
		((EditText) fast.findViewById(R.id.fast_quantity)).setText("3");
		fast.findViewById(R.id.fast_sell).performClick();
		assertEquals("可平今仓不足", alert("可平今仓不足"));
	}

	@Test
	public void selfSelectAndWarningActOnTheContractShown() throws Exception {
		openContract();
		market.findViewById(R.id.trend_kline_selfselectbtn).performClick();
		// The self-select button adds the shown contract, and only that one, to the favourites.
		assertEquals(1, market.marketClient.favoriteList.size());
		assertEquals("IF2412", com.search.Codec.formatCode(
				((com.game.packet.QuoteRecord) market.marketClient.favoriteList.elementAt(0)).instrument.key.code).trim());
		market.findViewById(R.id.trend_kline_warning_btn).performClick();
		Intent warning = started(market);
		assertEquals(JQuoteEWS.class.getName(), warning.getComponent().getClassName());
		// The warning screen gets the contract code as its title extra.
		assertEquals("IF2412", warning.getStringExtra("title"));
	}

	@Test
	public void aConditionOrderIsAddedListedAndCancelled() throws Exception {
		openContract();
		ConditionDeal deal = (ConditionDeal) press(R.id.trend_kline_condition_order_btn);
		waitForQuote(deal, R.id.cond_quote);
		assertEquals("IF2412", text(deal, R.id.cond_code));
		addCondition(deal, R.id.cond_above, "3960", R.id.cond_buy, "");
		assertEquals("添加条件单成功！", alert("添加条件单成功！"));
		// Row 0 is the header; the new order is row 1, untriggered, valid for the day.
		waitForRow(deal, 1, "IF2412|价格≥3960|买开,市价,1手|未触发||当日有效");

		deal.findViewById(R.id.cond_cancel).performClick();
		assertEquals("撤销条件单成功", alert("撤销条件单成功"));
		waitForRow(deal, 1, "IF2412|价格≥3960|买开,市价,1手|已撤销||当日有效");
		// a cancelled one can't be cancelled again
		deal.findViewById(R.id.cond_cancel).performClick();
		assertEquals("条件单已撤销，不能撤销", alert("条件单已撤销，不能撤销"));
	}

	@Test
	public void triggeredConditionOrdersAreListedAsClosed() throws Exception {
		openContract();
		ConditionDeal deal = (ConditionDeal) press(R.id.trend_kline_condition_order_btn);
		waitForQuote(deal, R.id.cond_quote);
		addCondition(deal, R.id.cond_above, "3960", R.id.cond_buy, "3962");
		waitForRow(deal, 1, "IF2412|价格≥3960|买开,3962,1手|未触发||当日有效");
		addCondition(deal, R.id.cond_below, "3900", R.id.cond_sell, "");
		waitForRow(deal, 2, "IF2412|价格≤3900|卖开,市价,1手|未触发||当日有效");
		// 3960 meets the ≥3960 buy but not the ≤3900 sell.
		stubs.quotes.setPrice("IF2412", 3960);

		deal.findViewById(R.id.cond_closed).performClick();
		// The closed tab lists only the triggered, filled order, so row 2 stays empty.
		waitForRow(deal, 1, "IF2412|价格≥3960|买开,3962,1手|已触发|已成|当日有效");
		assertEquals("|||||", row(deal, 2));
		deal.findViewById(R.id.cond_history).performClick();
		// The history tab lists the sell order, still untriggered, in row 2.
		waitForRow(deal, 2, "IF2412|价格≤3900|卖开,市价,1手|未触发||当日有效");
	}

	private static void touch(ConditionOrderView view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		// Goes straight to onTouchEvent, without dispatching, and the event is recycled after use.
		view.onTouchEvent(e);
		e.recycle();
	}

	// a finger down, moved by dx/dy while the repeat task scrolls, and lifted
	private static void drag(ConditionOrderView view, int dx, int dy) throws Exception {
		touch(view, MotionEvent.ACTION_DOWN, 200, 300);
		touch(view, MotionEvent.ACTION_MOVE, 200 + dx, 300 + dy);
		// The finger stays down 400 ms so that the repeat task scrolls before the lift.
		Thread.sleep(400);
		touch(view, MotionEvent.ACTION_UP, 200 + dx, 300 + dy);
	}

	private static void settle(ConditionOrderView view) throws Exception {
		// enabled is false while the fling or ease-back runs; up to 100 idles let it finish.
		for (int i = 0; i < 100 && !view.enabled; i++) {
			idle();
		}
		assertTrue("touch is back after the fling", view.enabled);
	}

	@Test
	public void aDragTurnsTheListsPageAndTheListSettlesBack() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// AppConfig is initialised with the activity before the view is built.
		AppConfig.init(screen);
		ConditionOrderView view = new ConditionOrderView(screen, null);
		ArrayList rows = new ArrayList();
		// 20 rows of 8 strings, the first column C0 to C19.
		for (int r = 0; r < 20; r++) {
			rows.add(new String[] { "C" + r, "", "", "", "", "", "", "" });
		}
		view.setData(rows);
		// Row 0 of the grid is the header, so a page holds rowsPerPage - 1 data rows; with
		// rowsPerPage 8, page 1 starts at C7. Under 10 rows a page, 20 rows fill at least two
		// pages.
		int perPage = view.rowsPerPage - 1;
		assertTrue(perPage < 10);
		// up by more than 120 px: the next page, its offset eased back to 0
		drag(view, 0, -200);
		assertEquals(1, view.pageIndex);
		assertEquals("C" + perPage, view.grid.cells[1][0].label.getText());
		settle(view);
		assertEquals(0, view.grid.getOffsetY());
		// down again: the first page; a short drag stays
		drag(view, 0, 200);
		assertEquals(0, view.pageIndex);
		assertEquals("C0", view.grid.cells[1][0].label.getText());
		settle(view);
		// 100 px is under the 120 px needed, so the page stays.
		drag(view, 0, -100);
		assertEquals(0, view.pageIndex);
		settle(view);
		// left: the columns after the frozen first one move, and come to rest on a column's edge
		drag(view, -60, 0);
		settle(view);
		// A 60 px drag to the left comes to rest with offsetX exactly one column width,
		// columnWidths[1].
		assertEquals(view.columnWidths[1], view.grid.getOffsetX());
	}
}
