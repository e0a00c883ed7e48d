package com.lorsaren.trade;

import static com.lorsaren.market.MarketLogin.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.net.TradeConnection;
import com.lorsaren.JMain;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.MarketLogin;
import com.lorsaren.market.TradeServerSelectPage;
import com.lorsaren.stubs.TradeServer;
import com.search.AppConfig;
import com.search.CompanyRecord;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The trade login as the app reaches it: the market screen's menu opens it, the server is picked
 * on the select page, then the login at the trade stand-in, the settlement bill, the risk prompt,
 * and a silent server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the market screen's list measures real text widths
public class TradeLoginTest {
	private MarketLogin stubs;
	private TradeServer trade;
	/**
	 * Kept so a test can pause and resume the market screen, as
	 * aSilentServerTimesOutAndTheClientReconnects does.
	 */
	private ActivityController marketControl;
	private JMarketView market;
	/**
	 * Set by openTradeLogin; chooseServer pauses and resumes it so the login screen comes back
	 * after the select page.
	 */
	private ActivityController loginControl;

	@Before
	public void startServers() throws Exception {
		LoggedInTrade.newProcess();
		stubs = new MarketLogin(MarketLogin.quoteData(null));
		trade = new TradeServer(TradeServer.DATA, TradeServer.DEFAULT_PORT);
		trade.start();
	}

	@After
	public void stopAll() {
		// The client's connection is scheduled to close before the trade server stops under it.
		closeLinks();
		trade.stop();
		stubs.stop();
	}

	private void closeLinks() {
		// market stays null when a test fails before logInMarket, so there is no connection to
		// close.
		if (market != null) {
			market.tradeClient.connection.scheduleClose();
			MarketLogin.close(market);
		}
	}

	// logs in with the auth stand-in's account and opens the market screen
	private void logInMarket() throws Exception {
		JMain main = MarketLogin.submit();
		Intent next = null;
		// Up to 200 idle rounds for the login's socket replies; if nothing starts, next stays null
		// and building the activity fails the test.
		for (int i = 0; i < 200 && next == null; i++) {
			idle();
			next = shadowOf(main).getNextStartedActivity();
		}
		marketControl = Robolectric.buildActivity(JMarketView.class, next).setup();
		market = (JMarketView) marketControl.get();
	}

	// the market screen's menu item
	private JTradeLogin openTradeLogin() {
		// Menu item 0 is the trade login, which the next line checks by the started activity's
		// class.
		shadowOf(market).clickMenuItem(0);
		Intent next = shadowOf(market).getNextStartedActivity();
		assertEquals(JTradeLogin.class.getName(), next.getComponent().getClassName());
		loginControl = Robolectric.buildActivity(JTradeLogin.class, next).setup();
		return (JTradeLogin) loginControl.get();
	}

	// the select page opened from the login screen
	private static TradeServerSelectPage openSelectPage(JTradeLogin login) {
		login.findViewById(R.id.trade_server_button).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(TradeServerSelectPage.class, next).setup().get();
	}

	// the list the search leaves, once it is down to one row
	private static ListView search(TradeServerSelectPage page, String query) throws Exception {
		((EditText) page.findViewById(R.id.server_search)).setText(query);
		ListView filtered = (ListView) page.findViewById(R.id.server_filtered);
		// The typed query may land before the page's list has loaded, so both the filtered list's
		// visibility and its single row are waited for.
		for (int i = 0; i < 100 && (filtered.getVisibility() != View.VISIBLE || filtered.getAdapter().getCount() != 1); i++) {
			idle();
		}
		assertEquals(1, filtered.getAdapter().getCount());
		return filtered;
	}

	// the row the search leaves picked, back on the login screen
	private void chooseServer(JTradeLogin login, String query) throws Exception {
		ListView filtered = search(openSelectPage(login), query);
		// The row's own view is clicked, so the row's listener runs rather than the ListView's
		// item click.
		filtered.getAdapter().getView(0, null, filtered).performClick();
		// Work the click posted to the main looper runs here, before the login screen resumes.
		shadowOf(Looper.getMainLooper()).idle();
		// The pause and resume stand in for the return from the select page, so the login screen
		// takes up the chosen server.
		loginControl.pause().resume();
	}

	private JTradeLogin loginWithServer() throws Exception {
		logInMarket();
		JTradeLogin login = openTradeLogin();
		chooseServer(login, "bc");
		// Alerts from the server pick are dropped, so lastAlert sees only what the login raises.
		ShadowAlertDialog.reset();
		return login;
	}

	private static void fill(JTradeLogin login, String account, String password) {
		login.accountEdit.setText(account);
		login.passwordEdit.setText(password);
		// The code the captcha view drew is copied in, so the verification check passes unless a
		// test changes it.
		login.verifyCodeEdit.setText(login.verifyCodeView.getCode());
	}

	private static void waitForBill(JTradeLogin login) throws Exception {
		View confirm = login.findViewById(R.id.trade_confirm);
		for (int i = 0; i < 200 && confirm.getVisibility() != View.VISIBLE; i++) {
			idle();
		}
		// Fails if the bill did not show within 200 idle rounds.
		assertEquals(View.VISIBLE, confirm.getVisibility());
	}

	// logged in and the bill confirmed: the risk prompt the login screen opens
	private JDialog logInTrade() throws Exception {
		JTradeLogin login = loginWithServer();
		fill(login, "800001", "123456");
		login.loginButton.performClick();
		waitForBill(login);
		login.findViewById(R.id.trade_confirm).performClick();
		// Confirming the bill starts the risk prompt, which is built from that same intent.
		Intent next = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(JDialog.class, next).setup().get();
	}

	private static String lastAlert() throws Exception {
		// Polls up to 100 idle rounds for a showing alert and returns its message; null if none
		// appears.
		for (int i = 0; i < 100; i++) {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d.isShowing()) {
				return String.valueOf(shadowOf(d).getMessage());
			}
			idle();
		}
		return null;
	}

	private static String text(JTradeLogin login, int id) {
		return ((TextView) login.findViewById(id)).getText().toString();
	}

	@Test
	public void theServerIsChosenBySearchOnTheSelectPage() throws Exception {
		logInMarket();
		JTradeLogin login = openTradeLogin();
		// typed as the page opens, before its list may be in: it filters once it is
		TradeServerSelectPage page = openSelectPage(login);
		// The query is typed as the page opens, before its list may be in.
		search(page, "bc");
		assertEquals(View.GONE, page.findViewById(R.id.server_progress).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.server_list).getVisibility());
		// cleared: the whole list again
		page.findViewById(R.id.server_clear).performClick();
		ListView all = (ListView) page.findViewById(R.id.server_list);
		assertEquals(View.VISIBLE, all.getVisibility());
		assertEquals(6, all.getAdapter().getCount());
		assertEquals(View.GONE, page.findViewById(R.id.server_clear).getVisibility());
		ListView filtered = search(page, "北辰");
		assertEquals("北辰期货", ((CompanyRecord) filtered.getAdapter().getItem(0)).name);
		filtered.getAdapter().getView(0, null, filtered).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
		loginControl.pause().resume();
		assertEquals("北辰期货", AppConfig.getInstance().tradeLogin.tradeName);
		assertEquals("127.0.0.1", AppConfig.getInstance().tradeLogin.tradeIp);
		assertEquals("18630", AppConfig.getInstance().tradeLogin.tradePort);
		assertEquals("北辰期货", text(login, R.id.trade_server_name));
	}

	@Test
	public void aLoginShowsTheSettlementBillAndItsConfirmOpensTheRiskPrompt() throws Exception {
		JTradeLogin login = loginWithServer();
		fill(login, "800001", "123456");
		login.loginButton.performClick();
		// The progress layout replaces the form at once, before any reply comes back.
		assertEquals(View.VISIBLE, login.progressLayout.getVisibility());
		assertEquals(View.GONE, login.loginLayout.getVisibility());
		waitForBill(login);
		assertTrue(text(login, R.id.trade_status).contains("客户号：800001  客户名称：张三"));
		assertTrue(market.tradeClient.loaded);
		login.findViewById(R.id.trade_confirm).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(JDialog.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertFalse(market.tradeClient.loggingIn);
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheFormComesBack() throws Exception {
		JTradeLogin login = loginWithServer();
		fill(login, "800001", "654321");
		login.loginButton.performClick();
		assertEquals("账号或密码错误", lastAlert());
		assertEquals(View.VISIBLE, login.loginLayout.getVisibility());
		assertEquals(View.VISIBLE, login.loginButton.getVisibility());
		assertFalse(market.tradeClient.loaded);
		assertFalse(market.tradeClient.loggingIn);
	}

	@Test
	public void theFormRefusesAnEmptyPasswordAWrongCodeSpacesAndNoServer() throws Exception {
		logInMarket();
		JTradeLogin login = openTradeLogin();
		fill(login, "800001", "123456");
		// With no server picked, the login is refused before anything is sent.
		assertEquals("请选择交易服务器！", clickAndAlert(login));
		chooseServer(login, "bc");
		fill(login, "800001", "");
		assertEquals("账号或密码不能为空！", clickAndAlert(login));
		fill(login, "800001", "123456");
		login.verifyCodeEdit.setText("x" + login.verifyCodeView.getCode());
		assertEquals("验证码错误", clickAndAlert(login));
		// A wrong code empties the code field.
		assertEquals("", login.verifyCodeEdit.getText().toString());
		fill(login, "800001", "123 456");
		assertEquals("您的客户号/密码不正确", clickAndAlert(login));
		// None of the four refusals opened a trade connection.
		assertNull(market.tradeClient.connection.connection);
		assertEquals(View.VISIBLE, login.loginLayout.getVisibility());
	}

	private static String clickAndAlert(JTradeLogin login) throws Exception {
		ShadowAlertDialog.reset();
		login.loginButton.performClick();
		return lastAlert();
	}

	@Test
	public void theAccountServerAndRememberedPasswordOutlastARestart() throws Exception {
		JTradeLogin login = loginWithServer();
		// Remember-password is on by default on a first run.
		assertTrue(login.rememberCheck.isChecked());
		fill(login, "800001", "123456");
		login.loginButton.performClick();
		waitForBill(login);
		// the server's port stays the port
		assertEquals("18630", AppConfig.getInstance().tradeLogin.tradePort);
		// The old connection is closed before the simulated restart, so it does not outlive the
		// forgotten AppConfig.
		closeLinks();

		LoggedInTrade.newProcess();
		logInMarket();
		login = openTradeLogin();
		assertEquals("800001", login.accountEdit.getText().toString());
		assertEquals("123456", login.passwordEdit.getText().toString());
		assertEquals("北辰期货", text(login, R.id.trade_server_name));
		// not remembered: the account comes back, the password does not
		login.rememberCheck.performClick();
		fill(login, "800001", "123456");
		login.loginButton.performClick();
		waitForBill(login);
		closeLinks();

		LoggedInTrade.newProcess();
		logInMarket();
		login = openTradeLogin();
		assertFalse(login.rememberCheck.isChecked());
		assertEquals("800001", login.accountEdit.getText().toString());
		assertEquals("", login.passwordEdit.getText().toString());
		// nor is it kept on the device
		assertEquals("", AppConfig.getInstance().tradeAccount.loginPassword);
	}

	@Test
	public void aLoginCancelledShowsTheFormDropsTheRepliesAndTheNextClickLeaves() throws Exception {
		JTradeLogin login = loginWithServer();
		fill(login, "800001", "123456");
		login.loginButton.performClick();
		// Cancelled straight after the click, before the server's replies come in; the 20 idle
		// rounds let them arrive and be dropped.
		login.cancelButton.performClick();
		for (int i = 0; i < 20; i++) {
			idle();
		}
		assertEquals(View.VISIBLE, login.loginLayout.getVisibility());
		assertEquals(View.GONE, login.progressLayout.getVisibility());
		assertFalse(market.tradeClient.loaded);
		assertFalse(login.isFinishing());
		// With the form back, a second cancel leaves the screen.
		login.cancelButton.performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void aLoginAfterACancelledOneGoesThrough() throws Exception {
		JTradeLogin login = loginWithServer();
		fill(login, "800001", "123456");
		login.loginButton.performClick();
		login.cancelButton.performClick();
		for (int i = 0; i < 20; i++) {
			idle();
		}
		login.loginButton.performClick();
		waitForBill(login);
		assertTrue(market.tradeClient.loaded);
	}

	@Test
	public void theRiskPromptConfirmedOpensTheOrderScreenAndItsNoPromptIsKept() throws Exception {
		JDialog prompt = logInTrade();
		// With no-prompt checked, confirming stores showRisk as 1.
		prompt.noPromptCheck.setChecked(true);
		prompt.findViewById(R.id.risk_confirm).performClick();
		Intent next = shadowOf(prompt).getNextStartedActivity();
		assertEquals(JTradeOrder.class.getName(), next.getComponent().getClassName());
		assertTrue(prompt.isFinishing());

		// kept: the next time the prompt opens the order screen at once
		LoggedInTrade.newProcess();
		// After the simulated restart, AppConfig.init reads the stored choice back.
		AppConfig.init(prompt);
		assertEquals(1, AppConfig.showRisk);
		JDialog again = Robolectric.buildActivity(JDialog.class, new Intent()).setup().get();
		// A prompt started with showRisk at 1 goes straight to the order screen and finishes
		// itself.
		assertEquals(JTradeOrder.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void theRiskPromptCancelledOpensNothing() throws Exception {
		JDialog prompt = logInTrade();
		prompt.noPromptCheck.setChecked(true);
		prompt.findViewById(R.id.risk_cancel).performClick();
		assertTrue(prompt.isFinishing());
		assertNull(shadowOf(prompt).getNextStartedActivity());
		// Cancelling stores nothing, even with the no-prompt box checked.
		assertEquals(0, AppConfig.showRisk);
	}

	// a timer task TradeConnection armed: the keep-alive's or the 3-minute wait for a reply
	private TimerTask task(String name) throws Exception {
		// The private field is read by name; it holds null while that timer is not armed.
		Field f = TradeConnection.class.getDeclaredField(name);
		f.setAccessible(true);
		return (TimerTask) f.get(market.tradeClient.connection);
	}

	private void fireTimeout() throws Exception {
		TimerTask timeout = task("timeoutTask");
		assertNotNull("a reply is waited for", timeout);
		// Run on the test thread instead of waiting out the real delay.
		timeout.run();
	}

	@Test
	public void aSilentServerTimesOutAndTheClientReconnects() throws Exception {
		logInTrade();
		// back on the market screen, nothing asked: the server says nothing for three minutes
		marketControl.pause().resume();
		ShadowAlertDialog.reset();
		fireTimeout();
		// reconnected with the same session: the 99 answered, the user told to check
		assertEquals("由于当前移动网络信号不稳定，上次操作可能失败，已重连服务器，请查询您的上次操作结果，再重新操作！", lastAlert());
		// After the reconnect no request is outstanding, though the socket is connected again.
		assertFalse(market.tradeClient.connection.active);
		assertTrue(market.tradeClient.connection.connection.connected);

		// the keep-alive after it: answered (and armed again), with no notice
		ShadowAlertDialog.reset();
		TimerTask heartbeat = task("heartbeatTask");
		heartbeat.run();
		// The keep-alive counts as answered once the field holds a new task, re-armed by the
		// reply.
		for (int i = 0; i < 100 && (task("heartbeatTask") == null || task("heartbeatTask") == heartbeat); i++) {
			idle();
		}
		assertNotNull(task("heartbeatTask"));
		assertNotSame(heartbeat, task("heartbeatTask"));
		idle();
		// The keep-alive's round trip raises no alert.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aServerSilentBeforeTheLoginEndsGivesTheNetworkNoticeAndTheForm() throws Exception {
		// a server that takes the connection and never answers
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		try {
			JTradeLogin login = loginWithServer();
			// The port is changed after the server pick, so this login goes to the silent socket.
			AppConfig.getInstance().tradeLogin.tradePort = String.valueOf(silent.getLocalPort());
			fill(login, "800001", "123456");
			login.loginButton.performClick();
			// connected, the 200 sent, the reply waited for
			for (int i = 0; i < 100 && (market.tradeClient.connection.connection == null
					|| !market.tradeClient.connection.connection.connected || task("timeoutTask") == null
					|| market.tradeClient.connection.writeCount == 0); i++) {
				idle();
			}
			fireTimeout();
			// A timeout before the login ends gives the network notice and brings the form back
			// instead of reconnecting.
			assertEquals("由于网络原因，交易服务器连接不上，请设置网络。", lastAlert());
			assertEquals(View.VISIBLE, login.loginLayout.getVisibility());
			assertFalse(market.tradeClient.loggingIn);
		} finally {
			// Closed in finally, so a failed assertion does not leave the port bound.
			silent.close();
		}
	}
}
