/*
 * Selects sort mode 4 on click by storing it in setup.mode and then passing that value to the
 * static applyMode.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 
 * 行情-设置-排序-模式4
 *
 */
final class TaxisModeFourListener implements View.OnClickListener {
	private JQuoteTaxisTitleSetUp setup;
	
	TaxisModeFourListener(JQuoteTaxisTitleSetUp setup) {
		this.setup = setup;
	}

	@Override
	public final void onClick(View view) {
		setup.mode = 4;	
		JQuoteTaxisTitleSetUp.applyMode(setup, setup.mode);	
	}

}
