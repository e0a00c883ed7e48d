/*
 * Checks NewsPanel in mode 3843 inside NewsTab, a minimal host activity that offers each
 * handleAction code to the panel first. setUp logs in through MarketLogin's servers so
 * JMarketView.instance exists before open builds the tab with an instrument code as the "title"
 * extra. Tests poll with MarketLogin.idle until waitFlag, the row count or the text panel's
 * visibility changes. They then read the panel's views, its currentCode and the market client's
 * state.
 */
package com.lorsaren.market.update;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.packet.NewsItem;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.JMarketView;
import com.lorsaren.market.MarketLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * An instrument's own news (mode 3843) as the contract page's news tab holds it: its news title
 * as the header row, the titles under it with more, a text; an instrument without news.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the market screen measures its columns with real text widths
public class ContractNewsTest {
    /**
     * Logged in by setUp and stopped by tearDown.
     */
    private MarketLogin stubs;

    // the news tab of the contract page: the panel and the codes it is handed
    public static class NewsTab extends ActivityInterface {
        NewsPanel panel;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Depends on JMarketView.instance, which exists only after the login in setUp.
            panel = new NewsPanel(this, JMarketView.instance.marketClient, 3843, getIntent().getStringExtra("title"));
            FrameLayout tab = new FrameLayout(this);
            tab.addView(panel.view);
            setContentView(tab);
        }

        @Override
        public void handleAction(int code) {
            // If the panel does not take the code, the activity's own handling runs.
            if (!panel.handleAction(code, message)) {
                super.handleAction(code);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        stubs = new MarketLogin();
        stubs.logIn();
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    private NewsPanel open(String code) {
        android.content.Intent intent = new android.content.Intent().putExtra("title", code);
        return Robolectric.buildActivity(NewsTab.class, intent).setup().get().panel;
    }

    // NewsDataTask waits 1.5 s for the title
    private static void waitTask(NewsPanel p) throws Exception {
        // Polls up to 100 idle rounds for waitFlag to become "no". The assert then shows the last
        // value if it never does.
        for (int i = 0; i < 100 && !"no".equals(p.waitFlag); i++) {
            MarketLogin.idle();
        }
        assertEquals("no", p.waitFlag);
    }

    private static int rows(NewsPanel p) {
        // Counts only the panel's adapter rows. The header view is not part of it.
        return p.adapter.getCount();
    }

    @Test
    public void theTitleRowOpensTheTitlesWithMoreAndATapShowsItsText() throws Exception {
        NewsPanel p = open("RB2501");
        waitTask(p);
        assertEquals("1　螺纹钢2501资讯", p.titleView.getText().toString());
        // One header view, the instrument's news title row, is present.
        assertEquals(1, p.listView.getHeaderViewsCount());
        assertEquals(View.GONE, p.loadingView.getVisibility());

        // Position 0 is the header, so this opens the titles.
        p.listView.performItemClick(null, 0, 0);
        for (int i = 0; i < 100 && rows(p) != 20; i++) {
            MarketLogin.idle();
        }
        assertEquals(20, rows(p));
        assertEquals(View.VISIBLE, p.listView.getVisibility());
        assertEquals("螺纹钢2501资讯", p.currentCode);

        Thread.sleep(850);
        // Through the list's own adapter, position 0 is the header and 1 to 20 are the titles, so
        // position 21 is the "more" row after them.
        p.listView.getAdapter().getView(21, null, p.listView).performClick();
        // Waits until the first item no longer holds the first page's first title, which shows the
        // next page has replaced it.
        for (int i = 0; i < 100 && ((NewsItem) p.adapter.getItem(0)).content.equals("螺纹钢：库存连续三周下降"); i++) {
            MarketLogin.idle();
        }
        // the next page of the titles: 21 to 23
        assertEquals(3, rows(p));
        assertEquals("螺纹钢：冬储意愿不强", ((NewsItem) p.adapter.getItem(1)).content);

        Thread.sleep(850);
        p.listView.performItemClick(null, 2, 2); // row 1 below the header
        for (int i = 0; i < 100 && p.textPanel.getVisibility() != View.VISIBLE; i++) {
            MarketLogin.idle();
        }
        assertEquals("螺纹钢2501今日冬储意愿不强，操作上建议谨慎，关注库存与需求变化。",
                ((TextView) p.view.findViewById(R.id.news_text)).getText().toString());
        assertEquals("螺纹钢：冬储意愿不强", p.currentCode);
        assertEquals(28928, JMarketView.instance.marketClient.tabType);
    }

    @Test
    public void anInstrumentWithoutNewsSaysSo() throws Exception {
        NewsPanel p = open("CU2501");
        waitTask(p);
        // An instrument without news gets no header row.
        assertEquals(0, p.listView.getHeaderViewsCount());
        assertEquals("暂无资讯", p.loadingView.getText().toString());
        assertEquals(View.VISIBLE, p.loadingView.getVisibility());
        assertEquals("该商品暂无资讯", MarketLogin.alert("该商品暂无资讯"));
    }

    @Test
    public void aNewsTheServerDoesNotKnowGivesItsErrorText() throws Exception {
        NewsPanel p = open("RB2501");
        waitTask(p);
        // Requests news 999 directly through the market client rather than through the panel.
        JMarketView.instance.marketClient.requestNews(true, 999, 0, 20);
        assertEquals("\n错误信息:资讯999不存在", MarketLogin.alert("\n错误信息:资讯999不存在"));
    }
}
