package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.network.ByteCache;
import com.app.network.RunState;
import com.app.network.TradeApp;
import com.lorsaren.ActivityInterface;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

/**
 * 行情-设置-排序: the columns of the quote list in each list mode, checked and put in order, then
 * saved into the mode's column cache that the quote list reads.
 */
public class JQuoteTaxisTitleSetUp extends ActivityInterface {
	// columns the quote list can fill; the options list adds 32 and 33
	private static final int LIST_COLUMNS = 32;

	int mode;
	int clickCount;
	View pressedView;
	String[] names = RunState.columnTitles;
	// every column of the mode in the order shown, and the checked ones
	byte[] columnIds;
	byte[] selectedIds;
	private TaxisColumnAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxis_setup);
		this.adapter = new TaxisColumnAdapter(this, this);
		((ListView) findViewById(R.id.taxis_list)).setAdapter(this.adapter);
		findViewById(R.id.taxis_mode0).setOnClickListener(new TaxisModeZeroListener(this));
		findViewById(R.id.taxis_mode1).setOnClickListener(new TaxisModeOneListener(this));
		findViewById(R.id.taxis_mode2).setOnClickListener(new TaxisModeTwoListener(this));
		findViewById(R.id.taxis_mode3).setOnClickListener(new TaxisModeThreeListener(this));
		findViewById(R.id.taxis_mode4).setOnClickListener(new TaxisModeFourListener(this));
		findViewById(R.id.taxis_mode5).setOnClickListener(new TaxisModeFiveListener(this));
		findViewById(R.id.taxis_save).setOnClickListener(new TaxisSaveListener(this));
		findViewById(R.id.taxis_finish).setOnClickListener(new TaxisFinishListener(this));
		applyMode(this, 0);
	}

	// The column cache of each mode: futures, stocks, indexes, favourites, forex, options.
	private static ByteCache cacheOf(int mode) {
		TradeApp app = AppConfig.getInstance();
		ByteCache[] caches = { app.futureTaxisCache, app.stockTaxisCache, app.expTaxisCache, app.sellTaxisCache,
				app.foreignTaxisCache, app.optionsTaxisCache };
		return caches[mode];
	}

	private static byte[] defaultsOf(int mode) {
		switch (mode) {
		case 1:
			return RunState.defaultListColumns();
		case 2:
			return RunState.defaultDetailColumns();
		case 3:
			return RunState.defaultCustomColumns();
		case 4:
			return RunState.defaultCompareColumns();
		case 5:
			return RunState.defaultColumns();
		default:
			return RunState.defaultGeneralColumns();
		}
	}

	static int indexOf(byte[] ids, int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return i;
			}
		}
		return -1;
	}

	// The mode's saved columns, or its defaults first and then the other columns unchecked.
	static void applyMode(JQuoteTaxisTitleSetUp setup, int mode) {
		ByteCache cache = cacheOf(mode);
		setup.selectedIds = cache.focusData != null ? cache.focusData.clone() : defaultsOf(mode);
		if (cache.allLoadData != null) {
			setup.columnIds = cache.allLoadData.clone();
		} else {
			setup.columnIds = new byte[mode == 5 ? setup.names.length : LIST_COLUMNS];
			int n = setup.selectedIds.length;
			System.arraycopy(setup.selectedIds, 0, setup.columnIds, 0, n);
			for (int id = 0; n < setup.columnIds.length; id++) {
				if (indexOf(setup.selectedIds, id) < 0) {
					setup.columnIds[n++] = (byte) id;
				}
			}
		}
		setup.clickCount = 0;
		setup.adapter.notifyDataSetChanged();
	}

	static void moveUpItem(JQuoteTaxisTitleSetUp setup) {
		int row = indexOf(setup.columnIds, setup.pressedView.getId());
		if (row > 0) {
			swapRows(setup, row - 1);
		}
	}

	static void moveDownItem(JQuoteTaxisTitleSetUp setup) {
		int row = indexOf(setup.columnIds, setup.pressedView.getId());
		if (row >= 0 && row < setup.columnIds.length - 1) {
			swapRows(setup, row);
		}
	}

	// the row and the one below it change places
	private static void swapRows(JQuoteTaxisTitleSetUp setup, int row) {
		byte id = setup.columnIds[row];
		setup.columnIds[row] = setup.columnIds[row + 1];
		setup.columnIds[row + 1] = id;
		setup.clickCount++;
		setup.adapter.notifyDataSetChanged();
	}

	// Saves the checked columns in the order shown; the quote list takes them at once.
	static void saveColumns(JQuoteTaxisTitleSetUp setup, int mode, String message) {
		byte[] chosen = new byte[setup.selectedIds.length];
		int n = 0;
		for (int i = 0; i < setup.columnIds.length; i++) {
			if (indexOf(setup.selectedIds, setup.columnIds[i]) >= 0) {
				chosen[n++] = setup.columnIds[i];
			}
		}
		ByteCache cache = cacheOf(mode);
		cache.focusData = chosen;
		cache.allLoadData = setup.columnIds.clone();
		cache.save();
		setup.clickCount = 0;
		if (JMarketView.instance != null) {
			JMarketView.instance.quoteView.setModel(JMarketView.instance.marketClient);
		}
		UiDispatcher.showAlert(message);
	}
}
