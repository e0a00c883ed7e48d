/*
 * Checks the trade set-up screen, where each exchange has a minimum price tick. The tick is typed
 * into the dialog that a row's toggle opens and is checked by the save button. One test sets RB's
 * tick from the transfer screen's menu, sees the order screen step by it, and then reloads the
 * config to show the value was stored. The other tries values out of range or not numbers, which
 * are refused, and boundary values, which are kept.
 */
package com.lorsaren.trade;

import static com.lorsaren.market.MarketLogin.alert;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.MarketLogin;
import com.search.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The trade set-up's minimum price tick per exchange: typed in the dialog a row's toggle opens,
 * checked by the save button's rules and kept with the trade settings the order screen reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the market screen's list measures real text widths
public class TradeSetUpTest {
	/**
	 * The notice every refused tick gives.
	 */
	private static final String REFUSED = "保存失败。最小变动价位超出数值范围！";
	/**
	 * Set only by the test that logs in, which is why stopAll checks it for null.
	 */
	private LoggedInTrade session;

	@After
	public void stopAll() {
		if (session != null) {
			session.stop();
		}
	}

	/**
	 * Starts over as a new process would, then reads AppConfig again, so values seen afterwards
	 * come from what was saved.
	 */
	private static void newProcess() throws Exception {
		com.lorsaren.StartLoginTest.newProcess();
		AppConfig.init(RuntimeEnvironment.getApplication());
	}

	// the row's toggle: its dialog, with the text typed and saved
	private static void save(JTradeSetUp setUp, int row, String tick) {
		// The adapter builds a new row view, so the toggle (child 1) and the label (child 0)
		// always reflect the current settings.
		ListView list = (ListView) setUp.findViewById(R.id.setup_list);
		ViewGroup view = (ViewGroup) list.getAdapter().getView(row, null, list);
		((ToggleButton) view.getChildAt(1)).performClick();
		assertTrue(setUp.dialog.isShowing());
		setUp.priceInput.setText(tick);
		// Reset before saving so that a refusal notice is the latest dialog.
		ShadowAlertDialog.reset();
		setUp.dialog.findViewById(R.id.setup_save).performClick();
	}

	private static String shown(JTradeSetUp setUp, int row) {
		ListView list = (ListView) setUp.findViewById(R.id.setup_list);
		ViewGroup view = (ViewGroup) list.getAdapter().getView(row, null, list);
		return ((TextView) view.getChildAt(0)).getText().toString();
	}

	@Test
	public void aTickSetFromTheTransferMenuIsTheOrderScreensStep() throws Exception {
		session = new LoggedInTrade(LoggedInTrade.data());
		session.logIn("800001", "123456");
		JTradeTransferring t = session.openTransfers();
		t.findViewById(R.id.transfer_menu).performClick();
		android.widget.GridView grid = (android.widget.GridView) t.menuPopup.getContentView();
		// Grid item 2 of the transfer menu starts the set-up screen.
		grid.performItemClick(grid, 2, 2);
		Intent next = shadowOf(t).getNextStartedActivity();
		JTradeSetUp setUp = Robolectric.buildActivity(JTradeSetUp.class, next).setup().get();
		// Row 4 is RB, with its default tick of 1.
		assertEquals("RB  1", shown(setUp, 4));
		save(setUp, 4, "2");
		assertFalse(setUp.dialog.isShowing());
		assertEquals("RB  2", shown(setUp, 4));

		// the order screen steps RB2501's price by it
		JTradeOrder order = Robolectric.buildActivity(JTradeOrder.class, new Intent()).setup().get();
		((TextView) order.findViewById(R.id.order_code)).setText("RB2501");
		order.findViewById(R.id.order_select).performClick();
		for (int i = 0; i < 100 && LoggedInTrade.text(order, R.id.order_quote).length() == 0; i++) {
			MarketLogin.idle();
		}
		order.priceEdit.setText("3300");
		order.findViewById(R.id.order_high).performClick();
		// With the new tick: 3300 + 2 = 3302.
		assertEquals("3302", order.priceEdit.getText().toString());
		// and it is kept
		newProcess();
		// After a new process, RB's tick of "2" is still in index 4 of the settings.
		assertEquals("2", AppConfig.getInstance().tradeSettings.priceTicks[4]);
	}

	@Test
	public void ticksOutOfRangeOrNotNumbersAreRefusedAndTheBoxCleared() throws Exception {
		newProcess();
		// A fresh process, so row 0 (IF) starts at its default tick of 0.2.
		JTradeSetUp setUp = Robolectric.buildActivity(JTradeSetUp.class, new Intent()).setup().get();
		// This covers empty input, zero, text, a leading dot, a negative, the first values past
		// each bound, and values that are too small.
		String[] refused = { "", "0", "abc", ".5", "-1", "1000", "999.99991", "0.00001", "0.00009" };
		for (int i = 0; i < refused.length; i++) {
			save(setUp, 0, refused[i]);
			// The input is passed as the assertion message, so a failure names the value that was
			// let through.
			assertEquals(refused[i], REFUSED, alert(REFUSED));
			// A refused save empties the box and leaves the dialog open; it is dismissed so the
			// next value opens a fresh dialog.
			assertEquals("", setUp.priceInput.getText().toString());
			assertTrue(setUp.dialog.isShowing());
			setUp.dialog.dismiss();
		}
		// After all the refused saves, IF's tick has not changed.
		assertEquals("IF  0.2", shown(setUp, 0));
		// the bounds are in; a whole number is kept whole, a decimal as typed
		String[] kept = { "0.0001", "999.9999", "5", "5.0" };
		for (int i = 0; i < kept.length; i++) {
			save(setUp, 1, kept[i]);
			// A save that is accepted closes the dialog and stores the text exactly as it was
			// typed.
			assertFalse(kept[i], setUp.dialog.isShowing());
			assertEquals(kept[i], AppConfig.getInstance().tradeSettings.priceTicks[1]);
		}
	}
}
