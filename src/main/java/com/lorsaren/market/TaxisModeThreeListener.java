/*
 * Selects sort mode 3 on click by storing it in setup.mode, then passing that value to applyMode.
 */
package com.lorsaren.market;

import android.view.View;

final class TaxisModeThreeListener implements View.OnClickListener {
	
	private JQuoteTaxisTitleSetUp setup;
	
	TaxisModeThreeListener(JQuoteTaxisTitleSetUp setup) {
		this.setup = setup;
	}

	@Override
	public final void onClick(View view) {
		setup.mode = 3;	
		JQuoteTaxisTitleSetUp.applyMode(setup, setup.mode);	
	}

}
