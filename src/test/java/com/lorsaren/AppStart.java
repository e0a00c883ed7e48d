/*
 * Starts the app's launcher under Robolectric with stub auth, push, quote, trade and upgrade
 * servers on their default loopback ports, then follows each activity the front one starts. With
 * the start.login property given as account:password it pages past the guide, fills in and submits
 * the login form, and waits for the screen to change. On the market screen it waits for the quote
 * list, then draws the front screen into a 480 by 800 bitmap, prints its visible texts and the
 * first quote grid columns, and saves target/start.png. The servers are stopped in a finally block
 * whatever happens.
 */
package com.lorsaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.GridTable;
import com.lorsaren.market.JMarketView;
import com.lorsaren.stubs.AuthServer;
import com.lorsaren.stubs.PushServer;
import com.lorsaren.stubs.QuoteServer;
import com.lorsaren.stubs.TradeServer;
import com.lorsaren.stubs.UpgradeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the launcher under Robolectric with every server stand-in on loopback (the
 * trade stand-in priced from the quote stand-in), follows the screens it opens, prints the
 * texts of the screen in front and writes it to target/start.png. With -Dstart.login=account:password it also swipes through the guide, logs
 * in and waits for the market screen's quote list. Run by name: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		AuthServer auth = new AuthServer(AuthServer.DATA, AuthServer.DEFAULT_PORT);
		auth.start();
		PushServer push = new PushServer(PushServer.DATA, PushServer.DEFAULT_PORT);
		push.start();
		QuoteServer quotes = new QuoteServer(QuoteServer.DATA, QuoteServer.DEFAULT_PORT);
		quotes.start();
		TradeServer trade = new TradeServer(TradeServer.DATA, TradeServer.DEFAULT_PORT);
		trade.start();
		// The trade server's prices come from the quote server, so it is linked after both have
		// started.
		quotes.feedTrades(trade);
		UpgradeServer upgrade = new UpgradeServer(UpgradeServer.DATA, UpgradeServer.DEFAULT_PORT);
		upgrade.start();
		try {
			// setup() runs the launcher through create, start and resume before its started
			// activities are followed.
			Activity front = Robolectric.buildActivity(ViewGroupTestActivity.class).setup().get();
			front = follow(front);
			String login = System.getProperty("start.login", "");
			if (login.length() > 0) {
				if (front instanceof ViewGroupTestActivity) {
					ScrollViewGroup pages = ((ViewGroupTestActivity) front).scrollView;
					// Scrolling to the page index equal to the child count, one past the last
					// guide page, leads to the next screen, which follow() then opens.
					pages.scrollToPage(pages.getChildCount());
					front = follow(front);
				}
				// After the guide the front activity is taken to be the login screen; any other
				// screen throws ClassCastException here.
				JMain main = (JMain) front;
				// Split at the first colon, so a password may itself contain colons; a value
				// without a colon makes indexOf return -1 and substring throw.
				main.accountInput.setText(login.substring(0, login.indexOf(':')));
				main.passwordInput.setText(login.substring(login.indexOf(':') + 1));
				main.findViewById(com.lorsaren.haitongqihuo.R.id.submit_button).performClick();
				// Up to 100 waits of 100 ms until follow() returns a new front activity.
				for (int i = 0; i < 100 && front == main; i++) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idle();
					front = follow(front);
				}
			}
			// the market screen: wait for the quote list
			for (int i = 0; i < 100 && front instanceof JMarketView
					&& ((JMarketView) front).marketClient.quoteTable.records == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			show(front);
		} finally {
			upgrade.stop();
			trade.stop();
			quotes.stop();
			auth.stop();
			push.stop();
		}
	}

	// Opens each activity the one in front starts, until none is started.
	private static Activity follow(Activity front) {
		// Idle first, so any activity started from posted work shows up as a started intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(front).getNextStartedActivity();
		// An intent with no component names no class to build, so the chain ends there.
		while (next != null && next.getComponent() != null) {
			try {
				Class type = Class.forName(next.getComponent().getClassName());
				// Each new activity is built from the intent that started it, so its extras reach
				// it.
				front = (Activity) Robolectric.buildActivity(type, next).setup().get();
			} catch (ClassNotFoundException e) {
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(front).getNextStartedActivity();
		}
		return front;
	}

	private static void show(Activity front) throws Exception {
		View root = front.getWindow().getDecorView();
		// 480 by 800 pixels, the same size as the configured screen qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// twice: the quote list sets the screen's title while it draws
		for (int i = 0; i < 2; i++) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			root.draw(new Canvas(bitmap));
		}
		System.out.println("Screen: " + front.getClass().getName());
		printTexts(root);
		if (front instanceof JMarketView) {
			GridTable grid = ((JMarketView) front).marketClient.quoteTable.grid;
			// One printed row per grid row with at most six cells; a null grid prints nothing.
			for (int r = 0; grid != null && r < grid.rowCount(); r++) {
				StringBuffer line = new StringBuffer("  |");
				for (int c = 0; c < grid.columnCount() && c < 6; c++) {
					line.append(' ').append(grid.cells[r][c].label.getText()).append(" |");
				}
				System.out.println(line);
			}
		}
		// A path relative to the working directory, which is the project directory under mvn test.
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A view that is GONE or INVISIBLE is skipped with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
