package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.NewGuideActivity;
import com.lorsaren.haitongqihuo.R;
import com.search.AppConfig;

/**
 * A tap on an entry of the menu grid closes the menu and opens what the entry's icon stands for.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	private JMarketView view;

	MenuItemClickListener(JMarketView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View item, int position, long id) {
		this.view.menuPopup.dismiss();
		int icon = this.view.menuData.getIcons()[position];
		if (icon == R.drawable.icon_menu_sort) {
			this.view.startPage(JQuoteTaxisTitleSetUp.class);
		} else if (icon == R.drawable.icon_menu_self) {
			this.view.startPage(JQuoteSelTaxiSetup.class);
		} else if (icon == R.drawable.icon_menu_block) {
			new OpenSlidingBlockSetupListener(this.view).onClick(item);
		} else if (icon == R.drawable.icon_menu_warning) {
			this.view.showDialogForCode(2);
		} else if (icon == R.drawable.icon_menu_help && AppConfig.getInstance().marketSettings.saveHelp == 1) {
			// greyed out while help is off (MenuItemAdapter)
			this.view.openActivityWithType(NewGuideActivity.class, 4);
		}
	}
}
