package com.lorsaren.market;

import static com.lorsaren.market.MarketLogin.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.network.KLineController;
import com.app.network.RunState;
import com.app.network.TradeApp;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.MarketLogin.Check;
import com.search.AppConfig;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The K-line settings as the K-line page's menu opens them: the period and sub-chart wheels with
 * the multi-minute count, the five moving averages and the indicator list, each reaching the chart
 * and kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLineSettingsTest {
    private MarketLogin stubs;
    private ActivityController marketControl;
    private JMarketView market;
    private KLineController kline;

    // AppConfig is static: forget it, as a new process would, so the next init reads the prefs
    private static void newProcess() throws Exception {
        com.lorsaren.StartLoginTest.newProcess();
        RunState.kLinePeriod = 10;
        RunState.subChart = 440;
    }

    @Before
    public void logInOnTheDayBars() throws Exception {
        newProcess();
        // every market trades all day, so today's series has its opening whenever the test runs
        stubs = new MarketLogin(MarketLogin.quoteData("0-1439"));
        com.app.market.MarketDataManager.INSTANCE = new com.app.market.MarketDataManager();
        Intent next = MarketLogin.started(MarketLogin.submit());
        marketControl = Robolectric.buildActivity(JMarketView.class, next).setup();
        market = (JMarketView) marketControl.get();
        waitFor("the list", new Check() {
            public boolean done() {
                return market.marketClient.quoteTable.records != null;
            }
        });
        market.openQuote(0);
        waitFor("the trend", new Check() {
            public boolean done() {
                return market.marketClient.trend.hasData;
            }
        });
        kline = market.marketClient.kline;
        market.findViewById(R.id.chart_kline).performClick();
        waitForBars(10);
    }

    @After
    public void stopAll() throws Exception {
        try {
            MarketLogin.close(market);
        } finally {
            stubs.stop();
            newProcess();
        }
    }

    private void waitForBars(final int period) throws Exception {
        waitFor("bars of period " + period, new Check() {
            public boolean done() {
                return kline.barCount > 0 && kline.getChartData().viewType == (0x8900 | period);
            }
        });
    }

    // a K-line settings screen from the K-line page's menu, the market screen behind it
    private ActivityController open(int title) throws Exception {
        RoboMenu menu = new RoboMenu(market);
        market.onCreateOptionsMenu(menu);
        market.onPrepareOptionsMenu(menu);
        market.onMenuItemSelected(0, menu.findMenuItem(market.getString(title)));
        Intent intent = shadowOf(market).getNextStartedActivity();
        marketControl.pause();
        return Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    // the screen closes and the market screen is in front again
    private void close(ActivityController screen) throws Exception {
        screen.pause().stop().destroy();
        marketControl.resume();
        MarketLogin.idle();
    }

    private String title() {
        market.quoteView.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)));
        return ((TextView) market.findViewById(R.id.market_title)).getText().toString();
    }

    // the wheel's scroll messages re-post themselves, so step the clock 10 ms a message
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 3000 && !looper.isIdle(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            looper.runOneTask();
        }
    }

    private static String label(WheelView wheel, int item) {
        return ((ObjectArrayAdapter) wheel.getAdapter()).getItem(item).toString();
    }

    @Test
    public void thePeriodAndSubChartSavedOnTheWheelsAreWhatTheChartAsksForAfterARestartToo() throws Exception {
        ActivityController screen = open(R.string.kline_norm);
        JQuoteKlineNorm norm = (JQuoteKlineNorm) screen.get();
        // the wheels stand on the chart's day bars and volume
        assertEquals("日线", label(norm.periodWheel, norm.periodWheel.getCurrentItem()));
        assertEquals("VOL", label(norm.subChartWheel, norm.subChartWheel.getCurrentItem()));
        norm.periodWheel.setCurrentItem(5);
        norm.subChartWheel.setCurrentItem(6);
        assertEquals("60分", label(norm.periodWheel, 5));
        assertEquals("RSI", label(norm.subChartWheel, 6));
        norm.findViewById(R.id.btnnormsave).performClick();
        assertTrue(norm.isFinishing());
        close(screen);
        waitForBars(3);
        assertEquals(446, RunState.subChart);
        assertEquals(kline.barCount, kline.getChartData().rsi[0].length);
        assertEquals("沪深300股指2412  60分", title());
        // the next start reads them back
        newProcess();
        AppConfig.init(market);
        assertEquals(3, RunState.kLinePeriod);
        assertEquals(446, RunState.subChart);
    }

    // the count dialog that the period wheel opens when it comes to rest on the multi-minute period
    private AlertDialog multiMinutes(JQuoteKlineNorm norm) {
        norm.periodWheel.setCurrentItem(JQuoteKlineNorm.indexInPeriods(9), true);
        settle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("多分钟", ((TextView) dialog.findViewById(R.id.tvklinetype)).getText().toString());
        return dialog;
    }

    @Test
    public void aMinuteCountPastTwoHundredFortyIsCappedOrRefusedAndAnAcceptedOneIsAskedFor() throws Exception {
        ActivityController screen = open(R.string.kline_norm);
        JQuoteKlineNorm norm = (JQuoteKlineNorm) screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = multiMinutes(norm);
        EditText count = (EditText) dialog.findViewById(R.id.tvsettingnum);
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.skklinetype);
        count.setText("239");
        assertEquals(239, bar.getProgress());
        // plus stops at the maximum
        dialog.findViewById(R.id.btnincreasenum).performClick();
        dialog.findViewById(R.id.btnincreasenum).performClick();
        assertEquals("240", count.getText().toString());
        assertEquals(240, bar.getProgress());
        // typed past it: the bar stays at its end and OK refuses the count
        count.setText("300");
        assertEquals(240, bar.getProgress());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入1至240之间的数！", MarketLogin.alert("请输入1至240之间的数！"));
        assertEquals("日线", label(norm.periodWheel, norm.periodWheel.getCurrentItem()));
        assertEquals(0, market.marketClient.currentPeriod());
        // 30 minutes are taken, and the chart asks for them once saved
        dialog = multiMinutes(norm);
        ((EditText) dialog.findViewById(R.id.tvsettingnum)).setText("30");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("启用多分钟设置！", MarketLogin.alert("启用多分钟设置！"));
        assertEquals(30, market.marketClient.currentPeriod());
        norm.findViewById(R.id.btnnormsave).performClick();
        close(screen);
        waitForBars(9);
        assertEquals("沪深300股指2412  30分", title());
        // opened again on it, the dialog shows the saved count
        screen = open(R.string.kline_norm);
        norm = (JQuoteKlineNorm) screen.get();
        norm.periodWheel.setCurrentItem(0);
        dialog = multiMinutes(norm);
        assertEquals("30", ((EditText) dialog.findViewById(R.id.tvsettingnum)).getText().toString());
    }

    // the period button passes n minutes and n days by unless a count is saved for that one
    @Test
    public void thePeriodButtonReachesACustomPeriodOnlyWithItsOwnCountSaved() throws Exception {
        RunState.kLinePeriod = 20;
        market.findViewById(R.id.chart_period).performClick();
        assertEquals(1, RunState.kLinePeriod);
        // 5 days saved: the month bars go on to them, the 240 minutes still to the day bars
        AppConfig.getInstance().minutesDays.save(5, 12);
        RunState.kLinePeriod = 8;
        market.findViewById(R.id.chart_period).performClick();
        assertEquals(10, RunState.kLinePeriod);
        RunState.kLinePeriod = 20;
        market.findViewById(R.id.chart_period).performClick();
        assertEquals(12, RunState.kLinePeriod);
    }

    private static int[] periods(JQuoteKLineAverage avg) {
        return new int[] { avg.seekBar1.getProgress(), avg.seekBar2.getProgress(), avg.seekBar3.getProgress(),
                avg.seekBar4.getProgress(), avg.seekBar5.getProgress() };
    }

    @Test
    public void theAveragesStepResetAndAreSavedForTheChart() throws Exception {
        ActivityController screen = open(R.string.kline_average);
        JQuoteKLineAverage avg = (JQuoteKLineAverage) screen.get();
        assertArrayEquals(new int[] { 5, 10, 20, 40, 60 }, periods(avg));
        avg.findViewById(R.id.btnkline1add).performClick();
        assertEquals("6", avg.valueText1.getText().toString());
        // held down, minus keeps stepping until it is let go
        View minus = avg.findViewById(R.id.btnkline5sub);
        minus.setPressed(true);
        minus.performLongClick();
        Thread.sleep(600);
        minus.setPressed(false);
        Thread.sleep(300);
        MarketLogin.idle();
        int held = avg.seekBar5.getProgress();
        assertTrue(held + " after the hold", held < 60 && held >= 45);
        assertEquals("" + held, avg.valueText5.getText().toString());
        avg.findViewById(R.id.btnklinereset).performClick();
        assertArrayEquals(new int[] { 5, 10, 20, 40, 60 }, periods(avg));
        assertEquals("60", avg.valueText5.getText().toString());
        // a 7-bar first average, the second not drawn
        avg.findViewById(R.id.btnkline1add).performClick();
        avg.findViewById(R.id.btnkline1add).performClick();
        avg.findViewById(R.id.cbkline2).performClick();
        avg.findViewById(R.id.btnklinefinish).performClick();
        assertTrue(avg.isFinishing());
        close(screen);
        assertArrayEquals(new int[] { 7, 10, 20, 40, 60 }, TradeApp.klineValues);
        // the chart's first average is now over 7 bars
        waitFor("the 7-bar average", new Check() {
            public boolean done() {
                com.game.packet.ChartData c = kline.getChartData();
                int last = kline.barCount - 1;
                if (c.priceAverages[0] == null || last < 7) {
                    return false;
                }
                double sum = 0;
                for (int i = last - 6; i <= last; i++) {
                    sum += c.bars[i].close;
                }
                return Math.abs(c.priceAverages[0][last] - sum / 7) < 1e-6;
            }
        });
        title();
        // the next start reads them back
        newProcess();
        AppConfig.init(market);
        assertEquals(7, AppConfig.getInstance().klineSettings.klineValue1);
        assertEquals(0, AppConfig.getInstance().klineSettings.drawKline2);
        assertArrayEquals(new int[] { 7, 10, 20, 40, 60 }, TradeApp.klineValues);
    }

    private static View row(ListView list, int position, int child) {
        return ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(child);
    }

    @Test
    public void theIndicatorListReorderedAndCheckedIsWhatTheWheelAndTheChartStepThrough() throws Exception {
        ActivityController screen = open(R.string.kline_norm);
        JQuoteKlineNorm norm = (JQuoteKlineNorm) screen.get();
        norm.findViewById(R.id.btnnormchange).performClick();
        assertFalse(norm.isFinishing());
        Intent intent = shadowOf(norm).getNextStartedActivity();
        screen.pause();
        ActivityController setupControl = Robolectric.buildActivity(JQuoteKLineNormSetup.class, intent).setup();
        ListView list = (ListView) ((Activity) setupControl.get()).findViewById(R.id.norm_list);
        assertEquals(21, list.getAdapter().getCount());
        // KDJ above MACD, VOL left out
        row(list, 2, 1).performClick();
        assertEquals("KDJ", ((CheckBox) row(list, 1, 0)).getText().toString());
        row(list, 0, 0).performClick();
        assertFalse(((CheckBox) row(list, 0, 0)).isChecked());
        setupControl.pause().stop().destroy();
        assertEquals(20, ChartController.subChartValues.length);
        assertEquals(442, ChartController.subChartValues[0]);
        assertEquals(441, ChartController.subChartValues[1]);
        // back on the wheels, which list it
        screen.resume();
        assertEquals("KDJ", label(norm.subChartWheel, 0));
        assertEquals("MACD", label(norm.subChartWheel, 1));
        norm.subChartWheel.setCurrentItem(0);
        norm.findViewById(R.id.btnnormsave).performClick();
        close(screen);
        assertEquals(442, RunState.subChart);
        // the chart's sub-chart button steps through the list in its order
        market.findViewById(R.id.chart_cycle).performClick();
        assertEquals(441, RunState.subChart);
        market.findViewById(R.id.chart_cycle).performClick();
        assertEquals(443, RunState.subChart);
        // the next start: the list as saved
        newProcess();
        AppConfig.init(market);
        setupControl = Robolectric.buildActivity(JQuoteKLineNormSetup.class).setup();
        list = (ListView) ((Activity) setupControl.get()).findViewById(R.id.norm_list);
        assertEquals("KDJ", ((CheckBox) row(list, 1, 0)).getText().toString());
        assertFalse(((CheckBox) row(list, 0, 0)).isChecked());
        assertTrue(((CheckBox) row(list, 1, 0)).isChecked());
    }

    @Test
    public void theDefaultButtonTheCountDialogsBoundsAndALostLinkKeepTheScreenSane() throws Exception {
        ActivityController screen = open(R.string.kline_norm);
        JQuoteKlineNorm norm = (JQuoteKlineNorm) screen.get();
        norm.subChartWheel.setCurrentItem(6);
        // default: volume and the wheel's third period, both scrolled there
        norm.findViewById(R.id.btndefault).performClick();
        settle();
        assertEquals("VOL", label(norm.subChartWheel, norm.subChartWheel.getCurrentItem()));
        assertEquals("5分", label(norm.periodWheel, norm.periodWheel.getCurrentItem()));
        // minus stops at 1; an empty count is refused, cancel too brings back the opening period
        AlertDialog dialog = multiMinutes(norm);
        EditText count = (EditText) dialog.findViewById(R.id.tvsettingnum);
        count.setText("1");
        dialog.findViewById(R.id.btnreducenum).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入1至240之间的数！", MarketLogin.alert("请输入1至240之间的数！"));
        assertEquals("日线", label(norm.periodWheel, norm.periodWheel.getCurrentItem()));
        multiMinutes(norm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("日线", label(norm.periodWheel, norm.periodWheel.getCurrentItem()));
        assertEquals(0, market.marketClient.currentPeriod());
        // the quote link lost for good while this screen is in front: the reconnect dialog over it
        MarketLogin.inFront();
        norm.handleAction(81);
        assertEquals("行情连接已中断，是否重新连接？", MarketLogin.alert("行情连接已中断，是否重新连接？"));
    }
}
