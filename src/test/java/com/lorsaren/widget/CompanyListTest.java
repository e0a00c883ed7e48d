/*
 * Drives the company-picker screen under Robolectric, checking its search, its load order, the
 * pick it returns and its letter bar. open() builds the activity and drains the main looper until
 * the letter bar has an adapter, because the list arrives after setup returns. Each test then
 * types, taps a row or taps a letter. rows() polls the list adapter until its names match the
 * wanted string or about 5 s pass. names() joins the records' names with commas, the same format
 * ALL uses, so one string comparison checks both which rows are shown and their order.
 */
package com.lorsaren.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.haitongqihuo.R;
import com.lorsaren.market.MyListViewLetterActivity;
import com.search.CompanyRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The company list screen: the load, the search by code, name and pinyin initials, the letter
 * bar and picking a company.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyListTest {
    /**
     * Expected full list in the order the screen loads it, comma-joined exactly as names() builds
     * it.
     */
    static final String ALL = "北辰期货,华南汇通期货,金桥期货,上海恒远期货,天元期货,重庆长河期货";

    @Test
    public void filtersByCodeNameAndInitials() throws Exception {
        Activity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.company_list);
        EditText search = (EditText) screen.findViewById(R.id.search_edit);
        // An all-digit query is matched against ids, and only one loaded row has 0103 in its id.
        search.setText("0103");
        // Passing the wanted text lets rows() stop as soon as the filter result is shown; after
        // the timeout it still returns what is displayed, so a failure reports the real list.
        assertEquals("重庆长河期货", rows(list, "重庆长河期货"));
        search.setText("上海");
        assertEquals("上海恒远期货", rows(list, "上海恒远期货"));
        // 重 reads zhong or chong, 长 zhang or chang
        search.setText("cqch");
        assertEquals("重庆长河期货", rows(list, "重庆长河期货"));
        // An empty query brings back all six rows in their load order.
        search.setText("");
        assertEquals(ALL, rows(list, ALL));
    }

    @Test
    public void loadsInPinyinOrderAndPicksTheRowTapped() throws Exception {
        Activity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.company_list);
        assertEquals(ALL, rows(list, ALL));
        // The row is built by the adapter and never attached to the list, so the pick must come
        // from a click handler on the row view itself; position 2 is the record with id 0105.
        View row = list.getAdapter().getView(2, null, list);
        row.performClick();
        // Drains posted work so the finish and result are in place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("0105", shadowOf(screen).getResultIntent().getStringExtra("id"));
        assertEquals("金桥期货", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void letterTapScrollsToItsFirstCompanyAndShowsItAWhile() throws Exception {
        Activity screen = open();
        AdapterView bar = (AdapterView) screen.findViewById(R.id.letter_bar);
        ListView list = (ListView) screen.findViewById(R.id.company_list);
        TextView letter = (TextView) screen.findViewById(R.id.letter_view);
        // An exact 480×60 measure and layout give the bar's letter children real bounds; without
        // them the child count and the tap coordinates below would mean nothing.
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 480, 60);
        // With the six loaded names the bar shows six letters, and child 3 is S, the initial of
        // the fourth name in ALL.
        assertEquals(6, bar.getChildCount());
        assertEquals("S", ((TextView) bar.getChildAt(3)).getText().toString());
        View s = bar.getChildAt(3);
        // Taps the middle of the S cell: half its left+right horizontally and 30, half the
        // 60-pixel height, vertically.
        tap(bar, (s.getLeft() + s.getRight()) / 2f, 30f);
        assertEquals("S", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // Position 3 is the first row under S, so the tap moved the list selection there.
        assertEquals(3, list.getSelectedItemPosition());
        // Advancing the looper clock by 1000 ms runs the delayed hide of the letter overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, letter.getVisibility());
    }

    // the screen, once its list is in
    static Activity open() throws Exception {
        // setup() runs the activity through create, start and resume; the bar gets its adapter
        // only once the list has loaded, so the loop sleeps and drains the looper up to 100 × 50
        // ms. It returns the screen even if the adapter never arrives, which leaves the later
        // assertions to fail.
        Activity screen = Robolectric.buildActivity(MyListViewLetterActivity.class).setup().get();
        AdapterView bar = (AdapterView) screen.findViewById(R.id.letter_bar);
        for (int i = 0; i < 100 && bar.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    // the names the list shows, once they are the ones wanted or after 5 s
    static String rows(AdapterView list, String wanted) throws Exception {
        String names = "";
        for (int i = 0; i < 100; i++) {
            // Draining before each read lets filter results posted to the main thread reach the
            // adapter.
            shadowOf(Looper.getMainLooper()).idle();
            names = names(list.getAdapter());
            if (names.equals(wanted)) {
                break;
            }
            Thread.sleep(50);
        }
        return names;
    }

    static String names(Adapter adapter) {
        String names = "";
        for (int j = 0; j < adapter.getCount(); j++) {
            // Each item is cast to CompanyRecord; an empty adapter yields "".
            names += (j > 0 ? "," : "") + ((CompanyRecord) adapter.getItem(j)).name;
        }
        return names;
    }

    private static void tap(View view, float x, float y) {
        // Both events share one down time; the up comes 50 ms later at the same point, so the bar
        // sees a tap, not a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the bar posted while handling the touch, such as showing the letter and
        // scheduling its hide.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
