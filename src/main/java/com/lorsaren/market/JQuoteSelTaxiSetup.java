package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.game.packet.QuoteRecord;
import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;
import com.search.Codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * The favourites edited: a row unchecked is dropped and up and down move it when the edit is
 * applied; refresh starts again from the favourites as they are.
 */
public class JQuoteSelTaxiSetup extends ActivityInterface {
	// per row; ids are the row numbers, so a row's controls find it by their view id
	String[] names;
	int[] ids;
	boolean[] checkedStates;
	// per row: the favourite's place in the list before the edit, and 1 to keep it
	int[][] itemSettings;
	View clickedView;
	private SetupItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_setup);
		this.adapter = new SetupItemAdapter(this, this);
		refreshSetup(this);
		((ListView) findViewById(R.id.sel_list)).setAdapter(this.adapter);
		findViewById(R.id.sel_apply).setOnClickListener(new ApplyClickListener(this));
		findViewById(R.id.sel_refresh).setOnClickListener(new RefreshClickListener(this));
	}

	// the list of QuoteRecords that the market screen pages its favourites from
	private static Vector favorites() {
		return JMarketView.instance != null ? JMarketView.instance.marketClient.favoriteList : new Vector();
	}

	static void refreshSetup(JQuoteSelTaxiSetup setup) {
		Vector list = favorites();
		int n = list.size();
		setup.names = new String[n];
		setup.ids = new int[n];
		setup.checkedStates = new boolean[n];
		setup.itemSettings = new int[n][2];
		for (int i = 0; i < n; i++) {
			setup.names[i] = Codec.decodeName(((QuoteRecord) list.elementAt(i)).instrument.name);
			setup.ids[i] = i;
			setup.checkedStates[i] = true;
			setup.itemSettings[i][0] = i;
			setup.itemSettings[i][1] = 1;
		}
		setup.adapter.notifyDataSetChanged();
	}

	// up
	static void moveUp(JQuoteSelTaxiSetup setup) {
		int row = setup.clickedView.getId();
		if (row > 0) {
			swapRows(setup, row - 1);
		}
	}

	// down
	static void moveDown(JQuoteSelTaxiSetup setup) {
		int row = setup.clickedView.getId();
		if (row < setup.names.length - 1) {
			swapRows(setup, row);
		}
	}

	// the row and the one below it change places; the ids stay the row numbers
	private static void swapRows(JQuoteSelTaxiSetup setup, int row) {
		String name = setup.names[row];
		setup.names[row] = setup.names[row + 1];
		setup.names[row + 1] = name;
		boolean checked = setup.checkedStates[row];
		setup.checkedStates[row] = setup.checkedStates[row + 1];
		setup.checkedStates[row + 1] = checked;
		int[] settings = setup.itemSettings[row];
		setup.itemSettings[row] = setup.itemSettings[row + 1];
		setup.itemSettings[row + 1] = settings;
		setup.adapter.notifyDataSetChanged();
	}

	// The kept favourites in the order shown, also stored one after another; the quote list on
	// the favourites shows them again.
	static void saveSetup(JQuoteSelTaxiSetup setup) {
		Vector list = favorites();
		Vector kept = new Vector();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int i = 0; i < setup.itemSettings.length; i++) {
			if (setup.itemSettings[i][1] == 1) {
				QuoteRecord record = (QuoteRecord) list.elementAt(setup.itemSettings[i][0]);
				kept.addElement(record);
				record.instrument.write(out);
			}
		}
		list.removeAllElements();
		list.addAll(kept);
		AppConfig.getInstance().selectionStore.save(bytes.toByteArray(), kept.size());
		if (JMarketView.instance != null && (JMarketView.instance.marketClient.viewType & 0xff00) == 28672) {
			JMarketView.instance.listPager.setSelectedIndex(JMarketView.instance.selectedPosition);
		}
	}
}
