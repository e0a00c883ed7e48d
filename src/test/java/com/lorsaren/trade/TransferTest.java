/*
 * Checks the futures-to-bank transfer screen after a trade login for account 800001. The tests
 * cover transfers in and out, the bank balance, the transfer records, the menu and shortcut
 * buttons, the password change and a lost session. Each test builds a LoggedInTrade from server
 * data, logs in and opens the transfer screen. Helpers fill the amount and the two passwords,
 * press a button and read the notice it shows. Available funds are read back as a BigDecimal so
 * changes can be compared exactly.
 */
package com.lorsaren.trade;

import static com.lorsaren.market.MarketLogin.alert;
import static com.lorsaren.market.MarketLogin.idle;
import static com.lorsaren.market.MarketLogin.started;
import static com.lorsaren.trade.LoggedInTrade.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lorsaren.haitongqihuo.R;

import java.math.BigDecimal;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bank transfers, the bank balance, the transfer records, the transfer screen's menu and
 * shortcuts, the password change and a lost session, from the transfer screen after a trade
 * login at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the market screen's list measures real text widths
public class TransferTest {
	/**
	 * Set by every test before anything else; stopAll stops it so the next test can log in again.
	 */
	private LoggedInTrade session;

	@After
	public void stopAll() {
		if (session != null) {
			session.stop();
		}
	}

	/**
	 * Waits until the funds line has text, because funds() fails to parse while it is empty.
	 */
	private JTradeTransferring logInAndOpen(Properties data) throws Exception {
		session = new LoggedInTrade(data);
		session.logIn("800001", "123456");
		JTradeTransferring t = session.openTransfers();
		for (int i = 0; i < 100 && text(t, R.id.transfer_funds).length() == 0; i++) {
			idle();
		}
		return t;
	}

	private static BigDecimal funds(JTradeTransferring t) {
		// Drops the label at the start of the line and parses the rest exactly.
		return new BigDecimal(text(t, R.id.transfer_funds).substring("可用资金：".length()));
	}

	private static void fill(JTradeTransferring t, String amount, String fundPassword, String bankPassword) {
		t.amountEdit.setText(amount);
		((EditText) t.findViewById(R.id.transfer_fund_password)).setText(fundPassword);
		((EditText) t.findViewById(R.id.transfer_bank_password)).setText(bankPassword);
	}

	private static String click(JTradeTransferring t, int button, String expected) throws Exception {
		// Reset before pressing so that alert returns the notice from this press and not an
		// earlier one.
		ShadowAlertDialog.reset();
		t.findViewById(button).performClick();
		return alert(expected);
	}

	// the funds shown once they differ from before
	private static BigDecimal fundsAfter(JTradeTransferring t, BigDecimal before) throws Exception {
		// Stops idling as soon as the shown funds differ from before, or after 100 passes; if
		// nothing changed, the caller's equality check fails.
		for (int i = 0; i < 100 && funds(t).compareTo(before) == 0; i++) {
			idle();
		}
		return funds(t);
	}

	private static void menu(JTradeTransferring t, int item) {
		t.findViewById(R.id.transfer_menu).performClick();
		assertTrue(t.menuPopup.isShowing());
		GridView grid = (GridView) t.menuPopup.getContentView();
		// Picking an item must also close the popup.
		grid.performItemClick(grid, item, item);
		assertFalse(t.menuPopup.isShowing());
	}

	private static QueryTranTable openRecords(JTradeTransferring t) throws Exception {
		// Menu item 0 starts the transfer records.
		menu(t, 0);
		Intent next = shadowOf(t).getNextStartedActivity();
		assertEquals(QueryTranTable.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(QueryTranTable.class, next).setup().get();
	}

	private static ListView records(QueryTranTable r) throws Exception {
		ListView list = (ListView) r.findViewById(R.id.records_list);
		// The records list has no adapter until the query answers.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			idle();
		}
		return list;
	}

	@Test
	public void transfersInAndOutMoveTheFundsAndTheBankBalanceAndAreListed() throws Exception {
		JTradeTransferring t = logInAndOpen(LoggedInTrade.data());
		BigDecimal before = funds(t);
		// The funds password is 123456 and the bank password 888888; transfers go in as serial
		// 5001 and out as 5002.
		fill(t, "1000", "123456", "888888");
		assertEquals("操作成功，请查询转帐流水，流水号:5001", click(t, R.id.transfer_in, "操作成功，请查询转帐流水，流水号:5001"));
		assertEquals(before.add(new BigDecimal("1000")), fundsAfter(t, before));
		fill(t, "400", "123456", "888888");
		before = funds(t);
		assertEquals("操作成功，请查询转帐流水，流水号:5002", click(t, R.id.transfer_out, "操作成功，请查询转帐流水，流水号:5002"));
		assertEquals(before.subtract(new BigDecimal("400")), fundsAfter(t, before));
		// Two transfers leave the bank at 499400: in 1000 from the bank and out 400 to it, so the
		// bank started at 500000.
		assertEquals("银行余额：499400.00", click(t, R.id.transfer_balance, "银行余额：499400.00"));

		QueryTranTable r = openRecords(t);
		ListView list = records(r);
		assertEquals(2, list.getAdapter().getCount());
		String row = (String) list.getAdapter().getItem(0);
		assertTrue(row, row.startsWith("流水号：5001\n"));
		// The records show only the last four digits of the bank account.
		assertTrue(row, row.contains("银行账号：**3445\n银行：工商银行\n业务：银行转期货\n金额：1000.00"));
		row = (String) list.getAdapter().getItem(1);
		assertTrue(row, row.contains("业务：期货转银行\n金额：400.00"));
		// the records menu's refresh asks again
		r.findViewById(R.id.records_menu).performClick();
		GridView grid = (GridView) r.menuPopup.getContentView();
		assertEquals("刷新", grid.getAdapter().getItem(0));
		// Refresh puts in a new adapter, so comparing identity shows that a new answer arrived
		// even though the row count is still 2.
		Object shown = list.getAdapter();
		grid.performItemClick(grid, 0, 0);
		for (int i = 0; i < 100 && list.getAdapter() == shown; i++) {
			idle();
		}
		assertNotSame(shown, list.getAdapter());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void theBankChosenAndTheFormattedAmountAreWhatIsSent() throws Exception {
		JTradeTransferring t = logInAndOpen(LoggedInTrade.data());
		assertEquals(2, t.bankSpinner.getAdapter().getCount());
		assertEquals("建设银行", t.bankSpinner.getAdapter().getItem(1));
		assertEquals("人民币", t.currencySpinner.getSelectedItem());
		// Selects the second bank, whose bank password is 666666.
		t.bankSpinner.setSelection(1);
		fill(t, "1234.5", "123456", "666666");
		t.findViewById(R.id.transfer_format).performClick();
		// Formatting adds thousands separators and two decimals; clicking the box removes the
		// separators so the amount can be edited.
		assertEquals("1,234.50", t.amountEdit.getText().toString());
		t.amountEdit.performClick();
		assertEquals("1234.50", t.amountEdit.getText().toString());
		// Formatted again before sending, so the amount sent is 1234.50 and the funds rise by
		// exactly that.
		t.findViewById(R.id.transfer_format).performClick();
		BigDecimal before = funds(t);
		click(t, R.id.transfer_in, "操作成功，请查询转帐流水，流水号:5001");
		assertEquals(before.add(new BigDecimal("1234.50")), fundsAfter(t, before));
		String row = (String) records(openRecords(t)).getAdapter().getItem(0);
		// The record carries the chosen bank and the last four digits of its account.
		assertTrue(row, row.contains("银行账号：**8901\n银行：建设银行"));
	}

	@Test
	public void transfersPastTheBalancesOrWithAWrongPasswordAreRefused() throws Exception {
		JTradeTransferring t = logInAndOpen(LoggedInTrade.data());
		BigDecimal before = funds(t);
		fill(t, "5000000", "123456", "888888");
		// 5000000 exceeds both the withdrawable funds and the bank balance, so both directions are
		// refused.
		assertEquals("可取资金不足", click(t, R.id.transfer_out, "可取资金不足"));
		assertEquals("银行余额不足", click(t, R.id.transfer_in, "银行余额不足"));
		fill(t, "100", "123456", "666666");
		assertEquals("银行密码错误", click(t, R.id.transfer_out, "银行密码错误"));
		// the funds password is sent as the password, the bank's as the bank password
		fill(t, "100", "888888", "123456");
		assertEquals("银行密码错误", click(t, R.id.transfer_out, "银行密码错误"));
		fill(t, "100", "654321", "888888");
		assertEquals("资金密码错误", click(t, R.id.transfer_out, "资金密码错误"));
		// Extra idle passes let any late update of the funds arrive before the check that nothing
		// moved.
		for (int i = 0; i < 10; i++) {
			idle();
		}
		assertEquals(before, funds(t));
		// With every transfer refused, opening the records gives the no-records notice instead of
		// a list.
		assertEquals("当前没有转帐记录！", openRecordsAlert(t));
	}

	private static String openRecordsAlert(JTradeTransferring t) throws Exception {
		ShadowAlertDialog.reset();
		openRecords(t);
		return alert("当前没有转帐记录！");
	}

	@Test
	public void noBankAccountGivesTheNoticeAndNothingIsSent() throws Exception {
		Properties data = LoggedInTrade.data();
		// Removes the account's bank entry from the server data before login, so the transfer
		// screen finds no bank account.
		data.remove("bank.800001");
		session = new LoggedInTrade(data);
		session.logIn("800001", "123456");
		ShadowAlertDialog.reset();
		JTradeTransferring t = session.openTransfers();
		// The notice appears as soon as the transfer screen opens; afterwards both transfer and
		// balance requests are refused before anything is sent.
		assertEquals("提示：没有查询到银行账号，无法转账，请跟开户期货公司联系！", alert("提示：没有查询到银行账号，无法转账，请跟开户期货公司联系！"));
		fill(t, "100", "123456", "888888");
		assertEquals("当前没有银行信息,请跟开户期货公司联系！", click(t, R.id.transfer_in, "当前没有银行信息,请跟开户期货公司联系！"));
		assertEquals("当前没有银行信息,请跟开户期货公司联系！", click(t, R.id.transfer_balance, "当前没有银行信息,请跟开户期货公司联系！"));
	}

	@Test
	public void theMenuHelpAndShortcutsOpenTheirScreens() throws Exception {
		JTradeTransferring t = logInAndOpen(LoggedInTrade.data());
		t.findViewById(R.id.transfer_menu).performClick();
		GridView grid = (GridView) t.menuPopup.getContentView();
		// The menu has three items: records, password change and trade set-up.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("交易设置", grid.getAdapter().getItem(2));
		idle();
		grid.requestFocus();
		// The menu key, pressed while the focus is on the grid, closes the popup.
		grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(t.menuPopup.isShowing());
		menu(t, 1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Item 1 opens a dialog that has the password confirmation field.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edCheckedPWD));
		ShadowDialog.getLatestDialog().dismiss();
		menu(t, 2);
		assertEquals(JTradeSetUp.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		t.findViewById(R.id.transfer_help).performClick();
		assertTrue(t.helpView.isShowing());
		t.helpView.dismiss();

		int[] buttons = { R.id.transfer_positions, R.id.transfer_orders, R.id.transfer_cancel };
		// Positions, orders and cancels open the query table with types 1, 2 and 4.
		int[] types = { 1, 2, 4 };
		for (int i = 0; i < buttons.length; i++) {
			// Waits just over a second so the first tap is accepted; a second tap right after it
			// starts nothing.
			Thread.sleep(1001); // taps closer than a second apart are dropped
			t.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(t).getNextStartedActivity();
			assertEquals(ListViewTable.class.getName(), next.getComponent().getClassName());
			assertEquals(types[i], next.getIntExtra("iType", 0));
			t.findViewById(buttons[i]).performClick();
			assertNull(shadowOf(t).getNextStartedActivity());
		}
		t.findViewById(R.id.transfer_order).performClick();
		assertEquals(JTradeOrder.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		// The order shortcut finishes the transfer screen.
		assertTrue(t.isFinishing());
		// the funds screen's menu opens the transfer screen
		JTradeFunds funds = Robolectric.buildActivity(JTradeFunds.class, new Intent()).setup().get();
		// Item 5 of the funds screen's menu starts the transfer screen.
		funds.onItemClick(null, null, 5, 5);
		assertEquals(JTradeTransferring.class.getName(), shadowOf(funds).getNextStartedActivity().getComponent().getClassName());
	}

	// the change-password dialog the menu opens, filled and sent
	private static Dialog changePassword(JTradeTransferring t, String old, String pw, String check) {
		menu(t, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edCurrentPWD)).setText(old);
		((EditText) d.findViewById(R.id.edNewPWD)).setText(pw);
		((EditText) d.findViewById(R.id.edCheckedPWD)).setText(check);
		// Reset so that the notice from pressing modify is the latest dialog.
		ShadowAlertDialog.reset();
		d.findViewById(R.id.btnpwdmodify).performClick();
		return d;
	}

	@Test
	public void aChangedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
		JTradeTransferring t = logInAndOpen(LoggedInTrade.data());
		Dialog d = changePassword(t, "123456", "246810", "246810");
		// A successful change closes the dialog and sends the user to the trade login once the
		// notice is confirmed.
		assertFalse(d.isShowing());
		String done = "交易密码修改成功， 点确定后将跳转到交易登录界面！";
		assertEquals(done, alert(done));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = started(t);
		assertEquals(JTradeLogin.class.getName(), next.getComponent().getClassName());
		JTradeLogin login = Robolectric.buildActivity(JTradeLogin.class, next).setup().get();
		// The old password no longer works; only the new one logs in.
		assertFalse(LoggedInTrade.tryLogIn(login, "800001", "123456"));
		assertEquals("账号或密码错误", alert("账号或密码错误"));
		assertTrue(LoggedInTrade.tryLogIn(login, "800001", "246810"));
	}

	@Test
	public void theChangePasswordDialogRefusesEmptyAndMismatchedFieldsAndAWrongOldPassword() throws Exception {
		JTradeTransferring t = logInAndOpen(LoggedInTrade.data());
		// Empty new passwords and a confirmation that does not match are refused in the dialog,
		// which stays open; each is dismissed so the next attempt opens a new one.
		Dialog d = changePassword(t, "123456", "", "");
		assertEquals("密码不能为空！", alert("密码不能为空！"));
		assertTrue(d.isShowing());
		d.dismiss();
		d = changePassword(t, "123456", "246810", "246811");
		assertEquals("两次输入的新密码不一致！", alert("两次输入的新密码不一致！"));
		assertTrue(d.isShowing());
		d.dismiss();
		// A wrong old password is refused by the server, so the password is not changed.
		d = changePassword(t, "111111", "246810", "246810");
		assertEquals("原交易密码错误", alert("原交易密码错误"));
		// nothing changed: the old password still logs in
		shadowOf(session.market).clickMenuItem(0);
		JTradeLogin login = Robolectric.buildActivity(JTradeLogin.class, shadowOf(session.market).getNextStartedActivity())
				.setup().get();
		assertTrue(LoggedInTrade.tryLogIn(login, "800001", "123456"));
	}

	// the dialog a lost session gives, confirmed: the login it opens
	private static JTradeLogin backToLogin(android.app.Activity screen) throws Exception {
		assertEquals("登录已失效，请重新登录", alert("登录已失效，请重新登录"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The lost-session dialog cannot be cancelled, so its OK is the only way forward, and OK
		// starts the trade login.
		assertFalse(shadowOf(d).isCancelable());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = started(screen);
		assertEquals(JTradeLogin.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(JTradeLogin.class, next).setup().get();
	}

	@Test
	public void aLostSessionSendsTheTransferScreenAndTheRecordsBackToTheLogin() throws Exception {
		JTradeTransferring t = logInAndOpen(LoggedInTrade.data());
		// Ends the server-side sessions; the next request from the screen is answered as a lost
		// session.
		session.trade.endSessions();
		ShadowAlertDialog.reset();
		t = session.openTransfers();
		JTradeLogin login = backToLogin(t);
		// A fresh login works after the session was lost.
		assertTrue(LoggedInTrade.tryLogIn(login, "800001", "123456"));

		// Ending the sessions again shows that the records screen, opened from the old transfer
		// screen, also sends the user back to the login.
		session.trade.endSessions();
		ShadowAlertDialog.reset();
		QueryTranTable records = openRecords(t);
		backToLogin(records);
	}
}
