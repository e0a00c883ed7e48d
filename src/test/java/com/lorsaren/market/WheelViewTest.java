/*
 * Tests WheelView over an ObjectArrayAdapter of eight period labels, laid out at 200 by 250 px.
 * wheel builds the view and logs scroll start, scroll end and each item change into events. shows
 * compares the middle row of a real drawing with the adapter's row for that label drawn alone.
 * settle pumps the main looper with a 10 ms clock step per message, and touch feeds raw motion
 * events. The tests check the logged events, the current item and scrollOffset after programmatic
 * moves, a slow drag and a fast fling.
 */
package com.lorsaren.market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The K-line picker wheel: five rows of 50 px, moved by setCurrentItem, drags and flings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WheelViewTest {

    /**
     * Eight labels, so valid items are 0 to 7.
     */
    private static final String[] LABELS = {"1分", "5分", "15分", "30分", "60分", "日线", "周线", "月线"};
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Shared by both listeners. Tests clear it with setLength(0) between phases.
     */
    private final StringBuilder events = new StringBuilder();

    private WheelView wheel() {
        WheelView w = new WheelView(ctx, null);
        w.setAdapter(new ObjectArrayAdapter(ctx, LABELS));
        // A height of 250 gives five rows of 50 px, so the middle row spans y 100 to 150.
        w.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        w.layout(0, 0, 200, 250);
        w.addWheelListener(new WheelListener() {
            public void onScrollStart(WheelView wheel) { events.append("start "); }
            public void onScrollEnd(WheelView wheel) { events.append("end"); }
        });
        w.addChangedListener(new WheelChangedListener() {
            public void onChanged(WheelView wheel, int oldItem, int newItem) { events.append(oldItem + ">" + newItem + " "); }
        });
        return w;
    }

    // Pixels of the middle row (inside the two lines) against the adapter's row for the label alone
    private boolean shows(WheelView w, int item) {
        Bitmap b = Bitmap.createBitmap(200, 250, Bitmap.Config.ARGB_8888);
        w.draw(new Canvas(b));
        View row = new ObjectArrayAdapter(ctx, LABELS).getItem(item, null, null);
        row.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 200, 50);
        Bitmap r = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(r));
        boolean ink = false;
        // Rows 2 to 47 of the 50 px row are compared, leaving out the edges where the wheel's
        // lines are drawn.
        for (int y = 2; y < 48; y++) {
            for (int x = 0; x < 200; x++) {
                // 100 + y maps the lone row onto the wheel's middle row.
                if (b.getPixel(x, 100 + y) != r.getPixel(x, y)) return false;
                ink |= r.getPixel(x, y) != 0;
            }
        }
        // Requiring ink keeps a blank middle row from matching a blank label drawing.
        return ink;
    }

    // The scroll messages re-post themselves, so step the clock 10 ms a message
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops after at most 3000 steps, 30 s of clock time. The assert then fails if messages
        // are still queued.
        for (int i = 0; i < 3000 && !looper.isIdle(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
    }

    private static void touch(WheelView w, int action, long time, float y) {
        // Every event uses down time 0 and x = 100, the wheel's horizontal middle.
        MotionEvent e = MotionEvent.obtain(0, time, action, 100, y, 0);
        w.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void showsCurrentItemAndScrollsToAnother() {
        WheelView w = wheel();
        assertTrue(shows(w, 0));
        w.setCurrentItem(2);
        assertEquals(2, w.getCurrentItem());
        assertTrue(shows(w, 2));
        assertFalse(shows(w, 0));
        // An unanimated setCurrentItem logs one change, 0>2, with no scroll start or end.
        assertEquals("0>2 ", events.toString());

        events.setLength(0);
        w.setCurrentItem(5, true); // scrolls through each item between
        settle();
        assertEquals("start 2>3 3>4 4>5 end", events.toString());
        assertEquals(5, w.getCurrentItem());
        // Once settled, the offset is back to 0, so the item rests exactly in the middle row.
        assertEquals(0, w.scrollOffset);
        assertTrue(shows(w, 5));
    }

    @Test
    public void dragMovesByRowsAndFlingStopsAtLastItem() {
        WheelView w = wheel();
        w.setCurrentItem(2);
        events.setLength(0);
        // a slow drag up by 60 px: past half a row at the first move, then justified back to rest
        touch(w, MotionEvent.ACTION_DOWN, 0, 200);
        touch(w, MotionEvent.ACTION_MOVE, 1000, 170);
        assertEquals(3, w.getCurrentItem());
        assertEquals(20, w.scrollOffset);
        touch(w, MotionEvent.ACTION_MOVE, 2000, 140);
        // The up comes 1 s after the last move at the same y, so the release carries no fling
        // speed and the wheel only settles back.
        touch(w, MotionEvent.ACTION_UP, 3000, 140);
        settle();
        assertEquals("start 2>3 end", events.toString());
        assertEquals(3, w.getCurrentItem());
        assertEquals(0, w.scrollOffset);
        assertTrue(shows(w, 3));

        // a fast flick up runs on past the end and comes to rest on the last item, not cycling round
        events.setLength(0);
        // 100 px in 20 ms gives a fast flick.
        touch(w, MotionEvent.ACTION_DOWN, 4000, 200);
        touch(w, MotionEvent.ACTION_MOVE, 4010, 150);
        touch(w, MotionEvent.ACTION_MOVE, 4020, 100);
        touch(w, MotionEvent.ACTION_UP, 4030, 100);
        settle();
        // The run stops at item 7, the last label. Each step in between is logged as its own
        // change.
        assertEquals("start 3>4 4>5 5>6 6>7 end", events.toString());
        assertEquals(7, w.getCurrentItem());
        assertEquals(0, w.scrollOffset);
        assertTrue(shows(w, 7));
    }
}
