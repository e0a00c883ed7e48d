/*
 * Selects sort mode 2 on click by storing it in setup.mode, then passing that value to applyMode.
 */
package com.lorsaren.market;

import android.view.View;

final class TaxisModeTwoListener implements View.OnClickListener {
	
	private JQuoteTaxisTitleSetUp setup;
	
	TaxisModeTwoListener(JQuoteTaxisTitleSetUp setup) {
		this.setup = setup;
	}

	@Override
	public final void onClick(View view) {
		setup.mode = 2; 
		JQuoteTaxisTitleSetUp.applyMode(setup, setup.mode);	
	}

}
