package com.lorsaren.market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.network.QuoteConnection;
import com.app.network.QuoteHost;
import com.lorsaren.JMain;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.stubs.AuthServer;
import com.lorsaren.stubs.QuoteServer;
import com.lorsaren.stubs.TradeServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The auth and quote stand-ins, a log-in and the market screen it opens, for the screens reached from it. */
public final class MarketLogin {
    public AuthServer auth;
    public QuoteServer quotes;
    public JMarketView market;
    public ActivityController marketControl;

    public MarketLogin() throws Exception {
        this(null);
    }

    // the quote stand-in on this data (null: its data file)
    public MarketLogin(Properties quoteData) throws Exception {
        auth = new AuthServer(AuthServer.DATA, AuthServer.DEFAULT_PORT);
        auth.start();
        quotes = quoteData == null ? new QuoteServer(QuoteServer.DATA, QuoteServer.DEFAULT_PORT)
                : new QuoteServer(quoteData, QuoteServer.DEFAULT_PORT);
        try {
            quotes.start();
        } catch (IOException e) {
            auth.stop(); // its port free for another try
            throw e;
        }
    }

    // the quote stand-in's data with still prices (tick 0), every market trading in this session (null: its own)
    public static Properties quoteData(String session) throws Exception {
        Properties data = new Properties();
        InputStreamReader in = new InputStreamReader(new FileInputStream(QuoteServer.DATA), "UTF-8");
        data.load(in);
        in.close();
        data.setProperty("tick", "0");
        for (int n = 1; session != null && data.getProperty("market." + n) != null; n++) {
            String[] p = data.getProperty("market." + n).split(":");
            data.setProperty("market." + n, p[0] + ":" + p[1] + ":" + session);
        }
        return data;
    }

    public static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a state waited for
    public interface Check {
        boolean done();
    }

    // until the check holds, after socket replies
    public static void waitFor(String what, Check check) throws Exception {
        for (int i = 0; i < 200 && !check.done(); i++) {
            idle();
        }
        assertTrue(what, check.done());
    }

    // JMain with the log-in of 8001 sent
    public static JMain submit() {
        JMain main = Robolectric.buildActivity(JMain.class).setup().get();
        main.accountInput.setText("8001");
        main.passwordInput.setText("111111");
        main.findViewById(R.id.submit_button).performClick();
        return main;
    }

    // logs in as 8001 and opens the screen the log-in starts
    public JMarketView open() throws Exception {
        JMain main = submit();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            idle();
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the log-in opens a screen", next);
        marketControl = Robolectric.buildActivity(JMarketView.class, next).setup();
        market = (JMarketView) marketControl.get();
        return market;
    }

    // logs in as 8001 and waits until the market screen's quote session is up
    public JMarketView logIn() throws Exception {
        open();
        for (int i = 0; i < 200 && market.marketClient.connectState != QuoteHost.SESSION_UP; i++) {
            idle();
        }
        assertEquals(QuoteHost.SESSION_UP, market.marketClient.connectState);
        return market;
    }

    // the activity started by this one, after socket replies
    public static Intent started(Activity a) throws Exception {
        for (int i = 0; i < 100 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            idle();
        }
        return shadowOf(a).getNextStartedActivity();
    }

    // the text of the newest alert, after socket replies
    public static String alert(String expected) throws Exception {
        for (int i = 0; i < 100; i++) {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && expected.equals(shadowOf(d).getMessage().toString())) {
                return expected;
            }
            idle();
        }
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    // the app's ":zscf" process in front: notices and dialogs show at once
    public static void inFront() {
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = "com.lorsaren.haitongqihuo:zscf";
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        List processes = new ArrayList();
        processes.add(app);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    // A stand-in's closed port is free once its accepting thread has let it go.
    public static void waitForPorts() throws Exception {
        int[] ports = { AuthServer.DEFAULT_PORT, QuoteServer.DEFAULT_PORT, TradeServer.DEFAULT_PORT };
        for (int i = 0; i < ports.length; i++) {
            for (int k = 0; k < 100 && !isFree(ports[i]); k++) {
                Thread.sleep(50);
            }
        }
    }

    private static boolean isFree(int port) {
        try {
            new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // the market screen's quote link closed for good
    public static void close(JMarketView market) {
        QuoteConnection link = market.marketClient.quoteConnection;
        link.closed = true;
        link.stopHeartbeat();
        if (link.connection != null) {
            link.connection.reconnecting = false;
        }
        link.closeConnection();
    }

    public void stop() {
        try {
            if (market != null) {
                close(market);
            }
        } finally {
            // the next test takes their ports
            quotes.stop();
            auth.stop();
        }
    }
}
