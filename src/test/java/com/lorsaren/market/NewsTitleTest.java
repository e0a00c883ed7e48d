/*
 * Opens the news-title activity after a stubbed log-in and works its NewsPanel: the first level of
 * titles, the titles under one of them, a text, loading more titles, the guard against repeated
 * taps, and refresh. Loading is asynchronous, so the helpers poll MarketLogin.idle until the stub
 * server's replies show. Rows are counted without the list's footers, and each row's text is read
 * from its NewsItem.
 */
package com.lorsaren.market;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.game.packet.NewsItem;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.update.NewsPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The news screen: the first level, the titles under one, a text, and back a level at a time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the market screen measures its columns with real text widths
public class NewsTitleTest {
    private MarketLogin stubs;
    private JQuoteNewsTitle news;

    @Before
    public void setUp() throws Exception {
        stubs = new MarketLogin();
        stubs.logIn();
        news = Robolectric.buildActivity(JQuoteNewsTitle.class).setup().get();
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    private NewsPanel panel() {
        return news.newsView;
    }

    private String row(int i) {
        return ((NewsItem) panel().listView.getItemAtPosition(i)).content;
    }

    private int rows() {
        // getCount includes the footer that loads more titles, so the footers are subtracted to
        // leave only data rows.
        return panel().listView.getCount() - panel().listView.getFooterViewsCount();
    }

    private void waitRows(int n, String first) throws Exception {
        // Polls up to 100 rounds until both the count and the first row match, then asserts both.
        // A list still showing the previous level therefore fails with its actual values.
        for (int i = 0; i < 100 && !(rows() == n && row(0).equals(first)); i++) {
            MarketLogin.idle();
        }
        assertEquals(n, rows());
        assertEquals(first, row(0));
    }

    // taps wait out the lists' 800 ms guard against repeats
    private void tap(int position) throws Exception {
        Thread.sleep(850);
        // The view is null and the id equals the position.
        panel().listView.performItemClick(null, position, position);
    }

    private String text() {
        return ((TextView) panel().view.findViewById(R.id.news_text)).getText().toString();
    }

    @Test
    public void titlesThenTheTitlesUnderOneThenATextAndBackALevelAtATime() throws Exception {
        // The first level has three titles; the first tap opens the five under 期货要闻.
        waitRows(3, "期货要闻");
        tap(0);
        waitRows(5, "交易所调整部分品种保证金比例");
        // The third title opens a text; the list is hidden while the text panel shows.
        tap(2);
        for (int i = 0; i < 100 && panel().textPanel.getVisibility() != View.VISIBLE; i++) {
            MarketLogin.idle();
        }
        assertEquals("央行今日开展7天期逆回购操作，维护银行体系流动性合理充裕。", text());
        assertEquals(View.GONE, panel().listView.getVisibility());

        // Each back goes up one level: from the text to the same five titles, then to the three. A
        // third back finishes the activity.
        news.findViewById(R.id.news_back).performClick();
        MarketLogin.idle();
        assertEquals(View.GONE, panel().textPanel.getVisibility());
        waitRows(5, "交易所调整部分品种保证金比例");
        news.findViewById(R.id.news_back).performClick();
        MarketLogin.idle();
        waitRows(3, "期货要闻");
        news.findViewById(R.id.news_back).performClick();
        assertTrue(news.isFinishing());
    }

    @Test
    public void moreTitlesAreAddedBelowTheFirstTwentyAndEndWithNoMore() throws Exception {
        waitRows(3, "期货要闻");
        tap(1);
        // A level with more titles than that shows twenty first.
        waitRows(20, "螺纹钢：库存连续三周下降");
        Thread.sleep(850);
        // The footer's view is taken from the adapter at the position just after the data rows and
        // clicked directly.
        View more = panel().listView.getAdapter().getView(rows(), null, panel().listView);
        more.performClick();
        // The three extra titles are appended below, so row 0 stays the same and the last is row
        // 22.
        for (int i = 0; i < 100 && rows() != 23; i++) {
            MarketLogin.idle();
        }
        assertEquals(23, rows());
        assertEquals("螺纹钢：库存连续三周下降", row(0));
        assertEquals("螺纹钢：周度策略：区间操作", row(22));
        // past the end the server has no more: the list stays, the progress goes
        Thread.sleep(850);
        more.performClick();
        // A fixed 20 rounds give the empty reply time to arrive, since there is no change to poll
        // for.
        for (int i = 0; i < 20; i++) {
            MarketLogin.idle();
        }
        assertEquals(23, rows());
        assertFalse(news.isProgressShown());
    }

    @Test
    public void aTapWithin800msOfTheLastIsIgnored() throws Exception {
        waitRows(3, "期货要闻");
        tap(0);
        // A second tap, sent at once and well inside 800 ms of the first. Had it been taken,
        // position 1 would have opened a different level, whose first row would not be the title
        // checked below.
        panel().listView.performItemClick(null, 1, 1);
        waitRows(5, "交易所调整部分品种保证金比例");
        for (int i = 0; i < 20; i++) {
            MarketLogin.idle();
        }
        assertEquals("交易所调整部分品种保证金比例", row(0));
    }

    @Test
    public void refreshEmptiesTheCacheOnly() throws Exception {
        waitRows(3, "期货要闻");
        // Refresh shows 已刷新 and leaves the three rows in place.
        news.findViewById(R.id.news_refresh).performClick();
        assertEquals("已刷新", MarketLogin.alert("已刷新"));
        assertEquals(3, rows());
    }
}
