package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.network.KlineNormStore;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

/**
 * K线-设置-指标设置: every sub-chart in the user's order, checked when the chart steps through it,
 * moved up or down. Kept in "KLINENORM129" (KlineNormStore) as the screen closes.
 */
public class JQuoteKLineNormSetup extends ActivityInterface {
	// the whole list, in its order
	int[] normIds;
	String[] normLabels;
	// the checked ones, in the order they were checked (IndicatorCheckListener)
	int[] ids;
	String[] names;
	// checks and moves since the screen opened
	int clickCount = 0;
	View clickedView;
	private KLineNormSetupAdapter adapter;
	private KlineNormStore store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kline_norm_setup);
		this.store = AppConfig.getInstance().klineNormStore;
		this.store.load();
		boolean saved = this.store.allLoadCount > 0;
		this.normIds = (saved ? this.store.allLoadSorts : ChartController.subChartValues).clone();
		this.normLabels = (saved ? this.store.allLoadNames : ChartController.subChartNames).clone();
		this.ids = (saved ? this.store.focuSorts : ChartController.subChartValues).clone();
		this.names = (saved ? this.store.focuNames : ChartController.subChartNames).clone();
		this.adapter = new KLineNormSetupAdapter(this, this);
		((ListView) findViewById(R.id.norm_list)).setAdapter(this.adapter);
	}

	// the row of a sub-chart, -1 when it is not listed
	static int indexOf(JQuoteKLineNormSetup setup, int id) {
		for (int i = 0; i < setup.normIds.length; i++) {
			if (setup.normIds[i] == id) {
				return i;
			}
		}
		return -1;
	}

	static void moveItemUp(JQuoteKLineNormSetup setup) {
		int i = indexOf(setup, setup.clickedView.getId());
		if (i > 0) {
			swap(setup, i - 1);
		}
	}

	static void moveItemDown(JQuoteKLineNormSetup setup) {
		int i = indexOf(setup, setup.clickedView.getId());
		if (i >= 0 && i < setup.normIds.length - 1) {
			swap(setup, i);
		}
	}

	// rows i and i + 1 change places
	private static void swap(JQuoteKLineNormSetup setup, int i) {
		int id = setup.normIds[i];
		String label = setup.normLabels[i];
		setup.normIds[i] = setup.normIds[i + 1];
		setup.normLabels[i] = setup.normLabels[i + 1];
		setup.normIds[i + 1] = id;
		setup.normLabels[i + 1] = label;
		setup.clickCount++;
		setup.adapter.notifyDataSetChanged();
	}

	// A change is kept, and reaches the chart, unless nothing is left checked.
	@Override
	protected void onPause() {
		super.onPause();
		if (this.clickCount == 0 || this.ids.length == 0) {
			return;
		}
		this.store.allLoadSorts = this.normIds;
		this.store.allLoadNames = this.normLabels;
		this.store.focuSorts = new int[this.ids.length];
		this.store.focuNames = new String[this.ids.length];
		int n = 0;
		for (int i = 0; i < this.normIds.length; i++) {
			for (int k = 0; k < this.ids.length; k++) {
				if (this.ids[k] == this.normIds[i]) {
					this.store.focuSorts[n] = this.normIds[i];
					this.store.focuNames[n++] = this.normLabels[i];
				}
			}
		}
		this.store.save();
		this.clickCount = 0;
		ChartController.loadSubCharts();
	}
}
