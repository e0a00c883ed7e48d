/*
 * Robolectric tests that drive the first-run guide, the login form and the screens it opens
 * through their views, against an AuthServer started before each test and stopped after it. setUp
 * clears AppConfig's static state and the login flags so every test begins like a new process.
 * Some tests call newProcess again midway to check what survives in shared preferences. Server
 * replies arrive off the main thread, so the wait helpers alternate short sleeps with idling the
 * main looper until a started activity or a matching dialog shows up.
 */
package com.lorsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.NewRegeistActivity;
import com.lorsaren.stubs.AuthServer;
import com.lorsaren.stubs.UpgradeServer;
import com.lorsaren.system.JProductAbout;
import com.lorsaren.system.JQuoteSendMessage;
import com.lorsaren.system.UpgradeDownloading;
import com.search.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;

/**
 * The guide, the login screen and the screens it opens, driven through their views with the
 * auth server stand-in on its default port.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	/**
	 * Created in setUp and stopped in tearDown; some tests script it first (setNewestVersion) or
	 * read from it (codeFor).
	 */
	private AuthServer auth;

	@Before
	public void setUp() throws Exception {
		// The reset must come before any JMain is built, or the activity would read the previous
		// test's AppConfig instance instead of the prefs.
		newProcess();
		// Both flags are static and outlive a test; answerAfterCancelOpensNothing polls them
		// directly.
		AppConfig.logoutRequested = false;
		AppConfig.loggedIn = false;
		auth = startAuth();
	}

	// the stand-in on its default port; another checkout's tests may hold the port for a while
	static AuthServer startAuth() throws Exception {
		AuthServer server = new AuthServer(AuthServer.DATA, AuthServer.DEFAULT_PORT);
		// Each failed bind waits 100 ms; the 601st failure (i == 600) is rethrown, so a busy port
		// is waited on for about 60 s.
		for (int i = 0; ; i++) {
			try {
				server.start();
				return server;
			} catch (BindException e) {
				if (i == 600) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@After
	public void tearDown() {
		// Frees the default port so the next setUp can bind it again.
		auth.stop();
	}

	// AppConfig is static: forget it, as a new process would, so the next init reads the prefs
	public static void newProcess() throws Exception {
		// Nulls the private static singleton by reflection; renaming that field makes
		// getDeclaredField throw NoSuchFieldException and every test fail in setUp.
		Field f = AppConfig.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		// Cleared as well, since it is static and would otherwise carry hosts over from the
		// previous instance.
		AppConfig.authHosts = null;
	}

	static void idle() {
		// Runs the tasks queued on the main looper; results that background socket threads post
		// only reach the views when this is called.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the activity the given one started, waiting for socket replies
	static Intent waitStarted(Activity a) throws Exception {
		// At most 100 rounds of 50 ms, about 5 s; peek leaves the intent in place, and
		// getNextStartedActivity below consumes it, so a later call sees the following start or
		// null, which assertStarted reports as nothing started.
		for (int i = 0; i < 100 && shadowOf(a).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		return shadowOf(a).getNextStartedActivity();
	}

	// the dialog showing the given message, waiting for socket replies
	static AlertDialog waitDialog(String message) throws Exception {
		// Idles before each check so that reply handlers can show their dialog; String.valueOf
		// turns the CharSequence message, or null, into text for the comparison.
		for (int i = 0; i < 100; i++) {
			idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()))) {
				return d;
			}
			Thread.sleep(50);
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// fail throws, so the return below only satisfies the method's return type.
		fail("no dialog " + message + ", last: " + (d == null ? null : shadowOf(d).getMessage()));
		return null;
	}

	static JMain newMain() {
		// setup() takes the activity through create, start and resume, so its views exist and its
		// listeners are attached.
		return Robolectric.buildActivity(JMain.class).setup().get();
	}

	static void submit(JMain main, String account, String password) {
		main.accountInput.setText(account);
		main.passwordInput.setText(password);
		// JMain reads the two fields when the button is clicked, so they must be filled first.
		main.findViewById(R.id.submit_button).performClick();
	}

	static void assertStarted(Class type, Intent intent) {
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	// a quick finger swipe from fromX to toX
	static void swipe(View v, float fromX, float toX) {
		// All events share one down time and span 40 ms at y = 100; for 250 to 20, that is 230 px
		// in 40 ms, fast enough to count as a fling.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void guideSwipedPastLastPageOpensMainOnceForAll() throws Exception {
		ViewGroupTestActivity guide = Robolectric.buildActivity(ViewGroupTestActivity.class).setup().get();
		idle();
		ScrollViewGroup pages = guide.scrollView;
		int count = pages.getChildCount();
		// The loop below relies on at least three pages.
		assertTrue(count >= 3);
		assertFalse(guide.isFinishing());
		// One swipe per page: the first count - 1 swipes only turn pages, and the swipe on the
		// last page starts JMain.
		for (int i = 0; i < count; i++) {
			assertNull("left the guide on page " + i, shadowOf(guide).getNextStartedActivity());
			swipe(pages, 250, 20);
		}
		assertStarted(JMain.class, shadowOf(guide).getNextStartedActivity());
		assertTrue(guide.isFinishing());
		// The guide records that it has been seen as firsttime = 1 in the FirstTime prefs; that is
		// what lets the next start skip it.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("FirstTime", 0).getInt("firsttime", 0));
		// the next start skips the guide
		newProcess();
		// After the reset, the new guide forwards to JMain at once and finishes, with no swipe.
		ViewGroupTestActivity again = Robolectric.buildActivity(ViewGroupTestActivity.class).setup().get();
		assertStarted(JMain.class, shadowOf(again).getNextStartedActivity());
		assertTrue(again.isFinishing());
	}

	@Test
	public void rightPasswordOpensMarket() throws Exception {
		JMain main = newMain();
		// The account and password that the auth server's data accepts.
		submit(main, "8001", "111111");
		assertStarted(JMarketView.class, waitStarted(main));
	}

	@Test
	public void theFormIsBackUnderTheMarketScreen() throws Exception {
		JMain main = newMain();
		submit(main, "8001", "111111");
		assertStarted(JMarketView.class, waitStarted(main));
		// Once the market screen has started, JMain restores its form underneath: panel shown,
		// cancel hidden, status text empty.
		assertEquals(View.VISIBLE, main.loginPanel.getVisibility());
		assertEquals(View.GONE, main.cancelButton.getVisibility());
		assertEquals("", ((TextView) main.findViewById(R.id.status_text)).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		JMain main = newMain();
		submit(main, "8001", "999999");
		// The panel hides as soon as submit is clicked, before any reply; the refusal dialog
		// brings it back.
		assertEquals(View.GONE, main.loginPanel.getVisibility());
		waitDialog("用户名或密码错误");
		assertEquals(View.VISIBLE, main.loginPanel.getVisibility());
		assertEquals(View.GONE, main.cancelButton.getVisibility());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void rememberAndAutoLoginBoxes() throws Exception {
		JMain main = newMain();
		// Ticking auto-login also ticks remember, and unticking remember clears auto-login; the
		// click at the next-but-one line re-ticks remember, so only remember is on at submit.
		main.autoLoginCheck.performClick();
		assertTrue(main.rememberCheck.isChecked());
		main.rememberCheck.performClick();
		assertFalse(main.autoLoginCheck.isChecked());
		main.rememberCheck.performClick();
		submit(main, "8001", "111111");
		assertStarted(JMarketView.class, waitStarted(main));
		assertEquals("8001", AppConfig.getInstance().loginStore.userId);
		// The test expects saveType 1 when remember is on and auto-login is off.
		assertEquals(1, AppConfig.getInstance().marketSettings.saveType);
		newProcess();
		// A fresh JMain after the reset fills both fields and the box from what was saved.
		JMain next = newMain();
		assertEquals("8001", next.accountInput.getText().toString());
		assertEquals("111111", next.passwordInput.getText().toString());
		assertTrue(next.rememberCheck.isChecked());
	}

	@Test
	public void clearButtonEmptiesBothFields() {
		JMain main = newMain();
		// The button is hidden while the fields are empty and appears once setText puts text in
		// them, so it reacts to text changes, not only to typing.
		assertEquals(View.GONE, main.clearButton.getVisibility());
		main.accountInput.setText("8001");
		main.passwordInput.setText("111111");
		assertEquals(View.VISIBLE, main.clearButton.getVisibility());
		main.clearButton.performClick();
		assertEquals("", main.accountInput.getText().toString());
		assertEquals("", main.passwordInput.getText().toString());
	}

	@Test
	public void aboutShowsVersion() throws Exception {
		JMain main = newMain();
		main.findViewById(R.id.about_button).performClick();
		// Started synchronously by the click, so no waiting is needed.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertStarted(JProductAbout.class, intent);
		JProductAbout about = Robolectric.buildActivity(JProductAbout.class, intent).setup().get();
		String text = ((TextView) shadowOf(about).getContentView()).getText().toString();
		assertTrue(text, text.contains("版本 1.0"));
	}

	@Test
	public void sendMessageReturnsResult() throws Exception {
		// The controller is kept so that JMain's lifecycle can be driven back after the other
		// screen finishes.
		ActivityController<JMain> control = Robolectric.buildActivity(JMain.class).setup();
		JMain main = control.get();
		main.findViewById(R.id.send_button).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		// JMain must ask for a result with request code 125.
		assertEquals(125, asked.requestCode);
		assertStarted(JQuoteSendMessage.class, asked.intent);
		// Pauses and stops JMain, as happens when the send screen covers it.
		control.pause().stop();
		JQuoteSendMessage send = Robolectric.buildActivity(JQuoteSendMessage.class, asked.intent).setup().get();
		((EditText) send.findViewById(R.id.send_number)).setText("10086");
		((EditText) send.findViewById(R.id.send_text)).setText("hello");
		send.findViewById(R.id.send_submit).performClick();
		// Sending starts an ACTION_SENDTO intent and finishes with RESULT_OK.
		assertEquals(Intent.ACTION_SENDTO, shadowOf(send).getNextStartedActivity().getAction());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		assertTrue(send.isFinishing());
		// back in JMain: restart, the result, resume
		control.restart();
		shadowOf(main).receiveResult(asked.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		control.resume();
		waitDialog("消息已发送");
	}

	@Test
	public void upgradeNeedsSdCardThenDownloads() throws Exception {
		// With a newer version on the server, a successful login shows the upgrade dialog instead
		// of opening the market; the URL comes back as the download screen's url extra.
		auth.setNewestVersion("2.0", "http://127.0.0.1:18640/client.apk");
		JMain main = newMain();
		submit(main, "8001", "111111");
		AlertDialog upgrade = waitDialog("有新版本，请升级后使用");
		// With no card mounted, confirming the upgrade only shows the SD-card dialog and starts
		// nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitDialog("请安装SD卡！");
		assertNull(shadowOf(main).getNextStartedActivity());
		// again with a card
		main.cancelButton.performClick();
		submit(main, "8001", "111111");
		upgrade = waitDialog("有新版本，请升级后使用");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertStarted(UpgradeDownloading.class, intent);
		assertEquals("http://127.0.0.1:18640/client.apk", intent.getStringExtra("url"));
		// the download from the stand-in at that address, then the installer
		UpgradeServer files = new UpgradeServer(UpgradeServer.DATA, UpgradeServer.DEFAULT_PORT);
		// The file server starts only after the intent has been checked, and it stops in finally
		// so its port is freed even when an assertion fails.
		files.start();
		try {
			UpgradeDownloading download = Robolectric.buildActivity(UpgradeDownloading.class, intent).setup().get();
			// The download screen starts the installer once the file is fully written.
			Intent install = waitStarted(download);
			idle();
			assertEquals("下载完成", ((TextView) shadowOf(download).getContentView()).getText().toString());
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// The installed file must be exactly as long as target/resources.ap_, the file the
			// test expects the server to serve.
			assertEquals(new File("target/resources.ap_").length(), new File(install.getData().getPath()).length());
		} finally {
			files.stop();
		}
	}

	@Test
	public void registerBySmsCode() throws Exception {
		JMain main = newMain();
		main.findViewById(R.id.register_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertStarted(NewRegeistActivity.class, intent);
		NewRegeistActivity reg = Robolectric.buildActivity(NewRegeistActivity.class, intent).setup().get();
		String phone = "13800138000";
		((EditText) reg.findViewById(R.id.register_phone)).setText(phone);
		// Asks the server for a code for this phone; the code is then read back from the server
		// with codeFor.
		reg.findViewById(R.id.register_get_code).performClick();
		waitDialog("验证码已发送");
		((EditText) reg.findViewById(R.id.register_code)).setText(auth.codeFor(phone));
		reg.findViewById(R.id.register_submit).performClick();
		waitDialog("注册成功");
		// A successful registration stores the phone as the saved user and fills JMain's account
		// field with it.
		assertEquals(phone, AppConfig.getInstance().loginStore.userId);
		assertEquals(phone, main.accountInput.getText().toString());
		assertTrue(reg.isFinishing());
	}

	// JMain that notes the exit code instead of running ExitTask, which ends the process
	public static class ExitMain extends JMain {
		/**
		 * Stays 0 until handleAction receives 1111, which backKeyAsksToExit then checks.
		 */
		int exitCode;

		@Override
		public void handleAction(int code) {
			// Code 1111 is recorded and returns before super, so the process is never ended; every
			// other code goes to JMain as usual.
			if (code == 1111) {
				exitCode = code;
				return;
			}
			super.handleAction(code);
		}
	}

	@Test
	public void backKeyAsksToExit() throws Exception {
		ExitMain main = Robolectric.buildActivity(ExitMain.class).setup().get();
		// onKeyDown must consume the back key and ask instead of closing.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = waitDialog("确定退出程序吗？");
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1111, main.exitCode);
	}

	@Test
	public void emptyAccountOrPasswordBlocksLogin() throws Exception {
		JMain main = newMain();
		// Cases: an empty account, an account of spaces only (so the check trims), and an empty
		// password.
		String[][] blocked = { { "", "111111" }, { "   ", "111111" }, { "8001", "" } };
		for (int i = 0; i < blocked.length; i++) {
			// These fields are set directly, without the views, so isLoginBlocked is tested on its
			// own.
			main.account = blocked[i][0];
			main.password = blocked[i][1];
			assertTrue(main.account + "/" + main.password, main.isLoginBlocked());
		}
		main.account = "8001";
		main.password = "111111";
		assertFalse(main.isLoginBlocked());
		// A login already waiting blocks even good credentials, so a second submit sends nothing.
		main.waiting = true;
		assertTrue(main.isLoginBlocked());
		// a submit without a password stays on the form
		main.waiting = false;
		// A submit through the views with an empty password shows the prompt and leaves waiting
		// false, with the form still shown.
		submit(main, "8001", "");
		waitDialog("请输入账号和密码");
		assertFalse(main.waiting);
		assertEquals(View.VISIBLE, main.loginPanel.getVisibility());
		assertEquals(View.GONE, main.cancelButton.getVisibility());
	}

	@Test
	public void flingDirections() {
		ViewGroupTestActivity guide = Robolectric.buildActivity(ViewGroupTestActivity.class).setup().get();
		idle();
		ScrollViewGroup pages = guide.scrollView;
		// scrollToPage and the fling both need a laid-out width.
		assertTrue("not laid out", pages.getWidth() > 0);
		PageGestureListener gesture = new PageGestureListener(pages, guide);
		// 10 above the platform's minimum fling speed: the platform passes it on, but the
		// listener's own threshold rejects it, as the next assertion shows.
		int slow = ViewConfiguration.get(guide).getScaledMinimumFlingVelocity() + 10;
		pages.scrollToPage(2);
		gesture.onFling(null, null, slow, 0);
		assertEquals("a slow rightward fling stays", 2, pages.getCurrentPage());
		// A positive x velocity (rightward) goes back one page, a negative one forward.
		gesture.onFling(null, null, 3000, 0);
		assertEquals("a rightward fling goes back", 1, pages.getCurrentPage());
		gesture.onFling(null, null, -3000, 0);
		assertEquals(2, pages.getCurrentPage());
		gesture.onFling(null, null, -3000, 0);
		assertEquals(3, pages.getCurrentPage());
		// slow - 20 is 10 below the platform minimum.
		gesture.onFling(null, null, slow - 20, 0);
		assertEquals("below the platform minimum nothing moves", 3, pages.getCurrentPage());
		pages.scrollToPage(0);
		gesture.onFling(null, null, 3000, 0);
		assertEquals("never before the first page", 0, pages.getCurrentPage());
		// Flings only turn pages; unlike a swipe past the last page, they never leave the guide.
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void answerAfterCancelOpensNothing() throws Exception {
		JMain main = newMain();
		submit(main, "8001", "111111");
		assertEquals(View.VISIBLE, main.cancelButton.getVisibility());
		// the user cancels before the server's success comes in
		main.cancelButton.performClick();
		assertEquals(View.GONE, main.cancelButton.getVisibility());
		// Cancelling raises the static logout flag while the login request is still pending.
		assertTrue(AppConfig.logoutRequested);
		idle();
		// Waits up to about 5 s for the server's success to set loggedIn despite the cancel.
		for (int i = 0; i < 100 && !AppConfig.loggedIn; i++) {
			Thread.sleep(50);
		}
		assertTrue("no answer", AppConfig.loggedIn);
		// Sleeps and then idles so that any result already posted gets its chance to open the
		// market; the flag must stop it.
		Thread.sleep(100);
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.VISIBLE, main.loginPanel.getVisibility());
	}

	@Test
	public void backKeyDuringLoginAsksToCancelIt() throws Exception {
		JMain main = newMain();
		// a log-in under way
		main.waiting = true;
		main.loginPanel.setVisibility(View.GONE);
		main.cancelButton.setVisibility(View.VISIBLE);
		// With a login waiting, back asks whether to cancel it instead of whether to exit.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = waitDialog("取消登录？");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(AppConfig.logoutRequested);
		assertEquals(View.VISIBLE, main.loginPanel.getVisibility());
		assertFalse(main.waiting);
	}

	@Test
	public void wrongSmsCodeRegistersNothing() throws Exception {
		// Built on its own, without an intent from JMain.
		NewRegeistActivity reg = Robolectric.buildActivity(NewRegeistActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.register_phone)).setText("13900139000");
		// Submitting with no code entered only prompts for one.
		reg.findViewById(R.id.register_submit).performClick();
		waitDialog("请输入验证码");
		((EditText) reg.findViewById(R.id.register_code)).setText("000000");
		reg.findViewById(R.id.register_submit).performClick();
		waitDialog("验证码错误");
		// The saved user stays empty because setUp reset AppConfig, and the wrong code saved
		// nothing.
		assertEquals("", AppConfig.getInstance().loginStore.userId);
		assertFalse(reg.isFinishing());
	}
}
