package com.lorsaren.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.network.LoadFocusStore;
import com.lorsaren.ActivityInterface;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

/**
 * 设置窗口-滑块菜单按纽: which market groups the block menu holds and in what order. Blocks are
 * the groups of the session table, their ids the groups' places in it; LoadFocusStore keeps them.
 */
public class SlidingBlockSetUp extends ActivityInterface {
	// the blocks in the order shown, and the checked ones
	String[] blockNames;
	int[] blockIds;
	int[] selectedIds;
	String[] selectedNames;
	int changeCount;
	View clickedView;
	private BlockSetupAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_setup);
		LoadFocusStore store = AppConfig.getInstance().loadFocusStore;
		store.load();
		if (store.allLoadCount == 0) {
			// nothing saved yet: the groups of the session table, the first four in the menu
			this.blockNames = JMarketView.instance != null ? JMarketView.instance.quoteView.groupTitles.clone() : new String[0];
			this.blockIds = new int[this.blockNames.length];
			this.selectedIds = new int[Math.min(4, this.blockNames.length)];
			this.selectedNames = new String[this.selectedIds.length];
			for (int i = 0; i < this.blockIds.length; i++) {
				this.blockIds[i] = i;
				if (i < this.selectedIds.length) {
					this.selectedIds[i] = i;
					this.selectedNames[i] = this.blockNames[i];
				}
			}
		} else {
			this.blockNames = store.allLoadNames;
			this.blockIds = store.allLoadSorts;
			this.selectedIds = store.focuSorts;
			this.selectedNames = store.focuNames;
		}
		this.adapter = new BlockSetupAdapter(this, this);
		((ListView) findViewById(R.id.block_list)).setAdapter(this.adapter);
		findViewById(R.id.block_save).setOnClickListener(new SaveSettingClickListener(this));
		findViewById(R.id.block_finish).setOnClickListener(new FinishClickListener(this));
	}

	private static int indexOf(int[] ids, int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return i;
			}
		}
		return -1;
	}

	// down
	static void moveDown(SlidingBlockSetUp setup) {
		int row = indexOf(setup.blockIds, setup.clickedView.getId());
		if (row >= 0 && row < setup.blockIds.length - 1) {
			swapRows(setup, row);
		}
	}

	// up
	static void moveUp(SlidingBlockSetUp setup) {
		int row = indexOf(setup.blockIds, setup.clickedView.getId());
		if (row > 0) {
			swapRows(setup, row - 1);
		}
	}

	// the row and the one below it change places
	private static void swapRows(SlidingBlockSetUp setup, int row) {
		String name = setup.blockNames[row];
		setup.blockNames[row] = setup.blockNames[row + 1];
		setup.blockNames[row + 1] = name;
		int id = setup.blockIds[row];
		setup.blockIds[row] = setup.blockIds[row + 1];
		setup.blockIds[row + 1] = id;
		setup.changeCount++;
		setup.adapter.notifyDataSetChanged();
	}

	// Saves every block in the order shown, and the checked ones in that order as the menu.
	static void saveBlocks(SlidingBlockSetUp setup, String message) {
		LoadFocusStore store = AppConfig.getInstance().loadFocusStore;
		store.focuSorts = new int[setup.selectedIds.length];
		store.focuNames = new String[setup.selectedIds.length];
		int n = 0;
		for (int i = 0; i < setup.blockIds.length; i++) {
			if (indexOf(setup.selectedIds, setup.blockIds[i]) >= 0) {
				store.focuSorts[n] = setup.blockIds[i];
				store.focuNames[n++] = setup.blockNames[i];
			}
		}
		store.allLoadNames = setup.blockNames;
		store.allLoadSorts = setup.blockIds;
		store.save();
		setup.changeCount = 0;
		UiDispatcher.showAlert(message);
	}
}
