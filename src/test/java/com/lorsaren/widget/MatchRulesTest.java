/*
 * Exercises the filter rules of FilterableAdapter and its SearchAdapter form directly, on adapters
 * created against the loaded company screen. loaded() waits for an adapter's own load, add()
 * appends one more record to records, codes and texts together, since each filter reads those
 * three parallel lists, and filter() runs the Filter asynchronously with this class as listener.
 * The looper is drained until onFilterComplete sets done, then the shown rows are read back with
 * CompanyListTest.names.
 */
package com.lorsaren.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Filter;

import com.search.CompanyRecord;
import com.search.TextMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the company search: ListFilter and SearchFilter.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest implements Filter.FilterListener {
    /**
     * Cleared by filter() before each run and set by onFilterComplete; the only signal that the
     * asynchronous filter has published.
     */
    private boolean done;

    @Test
    public void initialsAreOfConsecutiveCharactersEarliestFirstAndDigitsOnlySearchCodes() throws Exception {
        FilterableAdapter adapter = loaded(new FilterableAdapter(CompanyListTest.open()));
        // An extra record whose name begins with digits, to show that digit queries never look at
        // names.
        add(adapter, "0300", "88期货");
        // 北辰期货 holds b, c, q, h in order, but b and q are not side by side
        assertEquals("", filter(adapter, "bq"));
        // 华 h at 0, 海 at 1, then 货 or 河 at 3 in list order
        assertEquals("华南汇通期货,上海恒远期货,北辰期货,金桥期货,天元期货,重庆长河期货,88期货", filter(adapter, "h"));
        // digits search the ids only: 88期货 is 0300, 重庆长河期货 0103
        assertEquals("", filter(adapter, "88"));
        // 03 sits at index 0 of 0300 and at index 2 of 0103, and the earlier match is listed
        // first.
        assertEquals("88期货,重庆长河期货", filter(adapter, "03"));
    }

    @Test
    public void emptyQueryKeepsEveryRowAndSearchLeavesOutHashIds() throws Exception {
        Activity screen = CompanyListTest.open();
        FilterableAdapter list = loaded(new FilterableAdapter(screen));
        FilterableAdapter search = loaded(new SearchAdapter(screen));
        // A record whose id starts with # is kept by the list adapter but dropped by the search
        // adapter, even for an empty query.
        add(list, "#9", "海港期货");
        add(search, "#9", "海港期货");
        assertEquals(CompanyListTest.ALL + ",海港期货", filter(list, ""));
        assertEquals(CompanyListTest.ALL, filter(search, ""));
        // hg are the initials of the added name, so only the list adapter finds it.
        assertEquals("海港期货", filter(list, "hg"));
        assertEquals("", filter(search, "hg"));
    }

    public void onFilterComplete(int count) {
        done = true;
    }

    private static FilterableAdapter loaded(FilterableAdapter adapter) throws Exception {
        for (int i = 0; i < 100 && !adapter.isLoaded(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter;
    }

    private static void add(FilterableAdapter adapter, String id, String name) {
        // The search text stored for a record is its id followed by its name's initials, which is
        // why digit and letter queries can share one string.
        adapter.records.add(new CompanyRecord(id, name, "", TextMatcher.toTable(name)));
        adapter.codes.add(id);
        adapter.texts.add(id + TextMatcher.toInitials(name));
    }

    private String filter(FilterableAdapter adapter, String query) throws Exception {
        done = false;
        // Filtering runs off the main thread; results and the listener call are delivered through
        // the looper drained below.
        adapter.getFilter().filter(query, this);
        // Waits up to 100 × 50 ms; if done is never set, the names shown at that point are
        // returned and the assertion reports them.
        for (int i = 0; i < 100 && !done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return CompanyListTest.names(adapter);
    }
}
