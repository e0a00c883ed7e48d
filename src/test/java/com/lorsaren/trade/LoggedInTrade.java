package com.lorsaren.trade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.MarketLogin;
import com.lorsaren.stubs.TradeServer;
import com.search.AppConfig;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The market log-in, the trade stand-in and a trade log-in through JTradeLogin, for the screens reached after it. */
public final class LoggedInTrade {
	public MarketLogin stubs;
	public TradeServer trade;
	public JMarketView market;

	// the trade stand-in's data, to change before start()
	public static Properties data() throws Exception {
		Properties data = new Properties();
		InputStreamReader in = new InputStreamReader(new FileInputStream(TradeServer.DATA), "UTF-8");
		data.load(in);
		in.close();
		return data;
	}

	public LoggedInTrade(Properties data) throws Exception {
		// a new process: AppConfig forgotten; the app in front, so its notices show at once
		newProcess();
		MarketLogin.inFront();
		// spinners tell of a selection once it changes, as Android's do: the transfer screen's
		// listeners select again
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		stubs = new MarketLogin();
		trade = new TradeServer(data, TradeServer.DEFAULT_PORT);
		trade.start();
	}

	// the market screen, then its menu's trade login at the stand-in, the bill confirmed
	public void logIn(String account, String password) throws Exception {
		market = stubs.logIn();
		shadowOf(market).clickMenuItem(0);
		JTradeLogin login = Robolectric.buildActivity(JTradeLogin.class, shadowOf(market).getNextStartedActivity())
				.setup().get();
		AppConfig.getInstance().tradeLogin.tradeName = "北辰期货";
		AppConfig.getInstance().tradeLogin.tradeIp = "127.0.0.1";
		AppConfig.getInstance().tradeLogin.tradePort = String.valueOf(TradeServer.DEFAULT_PORT);
		AppConfig.getInstance().tradeLogin.save();
		assertTrue(tryLogIn(login, account, password));
		login.findViewById(R.id.trade_confirm).performClick();
		assertEquals(JDialog.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	// fills the login screen and waits for the bill (true) or the form again (false)
	public static boolean tryLogIn(JTradeLogin login, String account, String password) throws Exception {
		ShadowAlertDialog.reset();
		login.accountEdit.setText(account);
		login.passwordEdit.setText(password);
		login.verifyCodeEdit.setText(login.verifyCodeView.getCode());
		login.loginButton.performClick();
		View confirm = login.findViewById(R.id.trade_confirm);
		for (int i = 0; i < 200 && confirm.getVisibility() != View.VISIBLE
				&& login.loginLayout.getVisibility() != View.VISIBLE; i++) {
			MarketLogin.idle();
		}
		return confirm.getVisibility() == View.VISIBLE;
	}

	// the transfer screen, as the funds screen's menu opens it
	public JTradeTransferring openTransfers() throws Exception {
		return Robolectric.buildActivity(JTradeTransferring.class, new Intent()).setup().get();
	}

	// the activity started by this one, after socket replies (twice MarketLogin.started's wait)
	public static Intent started(Activity a) throws Exception {
		for (int i = 0; i < 200 && shadowOf(a).peekNextStartedActivity() == null; i++) {
			MarketLogin.idle();
		}
		return shadowOf(a).getNextStartedActivity();
	}

	// the alert with this text, shown since the last reset (a later one may cover it)
	public static String alert(String expected) throws Exception {
		for (int i = 0; i < 100; i++) {
			List shown = ShadowDialog.getShownDialogs();
			for (int k = 0; k < shown.size(); k++) {
				if (shown.get(k) instanceof AlertDialog
						&& expected.equals(String.valueOf(shadowOf((AlertDialog) shown.get(k)).getMessage()))) {
					return expected;
				}
			}
			MarketLogin.idle();
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	public static String text(android.app.Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	// AppConfig is static: forget it, as a new process would
	public static void newProcess() throws Exception {
		com.lorsaren.StartLoginTest.newProcess();
		AppConfig.showRisk = 0;
	}

	public void stop() {
		if (market != null) {
			market.tradeClient.connection.scheduleClose();
		}
		trade.stop();
		stubs.stop();
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}
}
