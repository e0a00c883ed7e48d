/*
 * Closes the sort-column setup on click by calling finish on the held JQuoteTaxisTitleSetUp.
 */
package com.lorsaren.market;

import android.view.View;

final class TaxisFinishListener implements View.OnClickListener {
	private JQuoteTaxisTitleSetUp setup;
	
	TaxisFinishListener(JQuoteTaxisTitleSetUp setup) {
		this.setup = setup;
	}

	@Override
	public final void onClick(View view) {
		setup.finish();
	}
}
