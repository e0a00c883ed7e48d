/*
 * Selects sort mode 1 on click by storing it in setup.mode first, then passing that stored value
 * to the static applyMode.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 
 * 点击事件：设置-排序-模式1
 *
 */
final class TaxisModeOneListener implements View.OnClickListener {
	
	private JQuoteTaxisTitleSetUp setup;

	
	TaxisModeOneListener(JQuoteTaxisTitleSetUp setup) {
		this.setup = setup;
	}


	@Override
	public final void onClick(View view) {
		setup.mode = 1; 
		JQuoteTaxisTitleSetUp.applyMode(setup, setup.mode);	
	}

}
