/*
 * Robolectric tests of the K-line settings limits: the average steppers clamp at 1 and 200, custom
 * default removes land in their own slots, and the indicator list ignores moves past its ends and
 * does not keep an all-unchecked list. Each test starts from reset static state with AppConfig
 * initialised and the sub-charts loaded, and the after hook resets that state again.
 */
package com.lorsaren.market;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The bounds of the averages' steps and of the indicator list's moves, and what the list keeps. */
@RunWith(RobolectricTestRunner.class)
public class KLineSettingsRulesTest {

    @Before
    public void freshSettings() throws Exception {
        // Static config is cleared first so that init reads the prefs afresh, as a new process
        // would.
        com.lorsaren.StartLoginTest.newProcess();
        AppConfig.init(RuntimeEnvironment.getApplication());
        ChartController.loadSubCharts();
    }

    @After
    public void forget() throws Exception {
        com.lorsaren.StartLoginTest.newProcess();
    }

    @Test
    public void theStepsStayWithinOneToTwoHundred() {
        JQuoteKLineAverage avg = Robolectric.buildActivity(JQuoteKLineAverage.class).setup().get();
        // At the top bound of 200, a click on plus must leave both the bar and its label at 200.
        avg.seekBar1.setProgress(200);
        avg.findViewById(R.id.btnkline1add).performClick();
        assertEquals(200, avg.seekBar1.getProgress());
        assertEquals("200", avg.valueText1.getText().toString());
        // At the lower bound of 1, a click on minus must leave it at 1.
        avg.seekBar2.setProgress(1);
        avg.findViewById(R.id.btnkline2sub).performClick();
        assertEquals(1, avg.seekBar2.getProgress());
        assertEquals("1", avg.valueText2.getText().toString());
    }

    // custom defaults over saved periods whose third remove is 0: each default remove to its own slot
    @Test
    public void theCustomDefaultRemovesGoToTheirOwnSlots() {
        // The static defaults are shared by later tests, so the old array is kept here and
        // restored in finally.
        int[] before = AppConfig.defaultKlineRemove;
        AppConfig.useCustomDefaults = true;
        AppConfig.defaultKlineRemove = new int[] { 1, 2, 3, 4, 5 };
        try {
            com.app.network.KlineSettings s = AppConfig.getInstance().klineSettings;
            s.klineValue1 = 5;
            s.klineRemove3 = 0;
            // With the array {1,2,3,4,5}, slots 4 and 5 must get 4 and 5, taken from indexes 3 and
            // 4.
            s.initDefaults();
            assertEquals(4, s.klineRemove4);
            assertEquals(5, s.klineRemove5);
        } finally {
            AppConfig.useCustomDefaults = false;
            AppConfig.defaultKlineRemove = before;
        }
    }

    private static View row(ListView list, int position, int child) {
        // A null convertView makes the adapter build a fresh row, so a row read after a click
        // reflects the current data; child 0 is the checkbox, and children 1 and 2 are the move
        // buttons.
        return ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(child);
    }

    @Test
    public void movesPastTheEndsChangeNothingAndAListLeftEmptyIsNotKept() {
        ActivityController control = Robolectric.buildActivity(JQuoteKLineNormSetup.class).setup();
        JQuoteKLineNormSetup setup = (JQuoteKLineNormSetup) control.get();
        ListView list = (ListView) setup.findViewById(R.id.norm_list);
        int last = list.getAdapter().getCount() - 1;
        row(list, 0, 1).performClick();
        row(list, last, 2).performClick();
        // Moving the first row with child 1 and the last row with child 2 must leave 440 first and
        // 460 last.
        assertEquals(440, setup.normIds[0]);
        assertEquals(460, setup.normIds[last]);
        control.pause();
        // A count of 0 means pausing after those no-op moves stored nothing.
        assertEquals(0, AppConfig.getInstance().klineNormStore.allLoadCount);
        // every box unchecked: the chart keeps its sub-charts
        control.resume();
        for (int i = 0; i <= last; i++) {
            row(list, i, 0).performClick();
        }
        assertEquals(0, setup.ids.length);
        control.pause();
        AppConfig.getInstance().klineNormStore.load();
        assertEquals(0, AppConfig.getInstance().klineNormStore.allLoadCount);
        // Even after a reload, the chart still holds all 21 sub-charts.
        assertEquals(21, ChartController.subChartValues.length);
    }
}
