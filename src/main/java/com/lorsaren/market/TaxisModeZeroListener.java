/*
 * Selects sort mode 0 on click by storing it in setup.mode first, then passing that stored value
 * to the static applyMode.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 
 * 点击事件：设置-排序-模式0
 *
 */
final class TaxisModeZeroListener implements View.OnClickListener {
	
	private JQuoteTaxisTitleSetUp setup;

	
	TaxisModeZeroListener(JQuoteTaxisTitleSetUp setup) {
		this.setup = setup;
	}


	@Override
	public final void onClick(View view) {
		setup.mode = 0; 
		JQuoteTaxisTitleSetUp.applyMode(setup, setup.mode);	
	}

}
