/*
 * Exercises the grid text helpers and the error log under Robolectric with native graphics, so
 * bitmaps hold real rendered pixels. The text test applies a TextMetrics to a Paint, checks the
 * static measureText widths, then draws with TextRenderer into a bitmap and finds where the ink
 * lands to check left and right alignment. The log test mounts external storage, logs one error
 * through AppLogger and reads back the dated file.
 */
package com.search;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Grid text measuring and drawing, and the daily error log. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidHelpersTest {

    // first and last column holding ink, or {-1, -1}
    private static int[] inkColumns(Bitmap b) {
        int first = -1;
        int last = -1;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                // Only alpha is tested, so any colour counts as ink on the transparent bitmap.
                if (Color.alpha(b.getPixel(x, y)) != 0) {
                    if (first < 0) {
                        first = x;
                    }
                    last = x;
                    // Leaving the column at its first inked pixel is enough, since a column only
                    // needs one hit to count.
                    break;
                }
            }
        }
        return new int[] {first, last};
    }

    @Test
    public void measuresAndAlignsGridText() {
        Paint paint = new Paint();
        TextMetrics tm = new TextMetrics(Typeface.DEFAULT, 20);
        // The paint is set up before any measuring or drawing, and the same paint is later passed
        // to drawText.
        TextMetrics.applyTo(tm, paint);
        assertTrue(tm.getHeight() > 0);
        int shortWidth = TextMetrics.measureText("3521");
        assertTrue(shortWidth > 0);
        assertTrue(TextMetrics.measureText("3521.50") > shortWidth);
        // An empty string measures exactly 0, not a minimum width.
        assertEquals(0, TextMetrics.measureText(""));

        Bitmap bmp = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        TextRenderer r = new TextRenderer(new Canvas(bmp), 16);
        r.drawText("3521", new Rect4f(0, 0, 200, 40), 1, paint); // left
        int[] left = inkColumns(bmp);
        // The first ink may sit a few pixels in from the left edge, so 2 to 9 is accepted rather
        // than exactly 0.
        assertTrue(left[0] >= 2 && left[0] < 10);

        // Without clearing, the left-aligned text would still set the first ink column and the
        // right-alignment checks would fail.
        bmp.eraseColor(Color.TRANSPARENT);
        r.drawText("3521", new Rect4f(200, 40, 0, 0), 4, paint); // right, edges swapped
        int[] right = inkColumns(bmp);
        // With width w, right alignment puts the ink in about 200 - w to 200; for example, w = 36
        // allows a first column of 163 or more.
        assertTrue(right[1] > 190);
        assertTrue(right[0] >= 200 - shortWidth - 1);
    }

    @Test
    public void errorLogGoesToTodaysFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppLogger.logError("Net", "order failed", new RuntimeException("boom"));
        // The path is built from AppLogger.formatToday, so the test follows the logger's own date
        // naming.
        File f = new File(Environment.getExternalStorageDirectory(), "zscf/" + AppLogger.formatToday() + ".log");
        assertTrue(f.getPath(), f.exists());
        String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        // The line carries the level, the tag in 【】 brackets and the message, and the exception's
        // class and text follow.
        assertTrue(text, text.contains("ERROR/【Net】order failed"));
        assertTrue(text.contains("RuntimeException: boom"));
    }
}
