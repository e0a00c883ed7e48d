/*
 * Moves an indicator row down on click, storing the clicked button in setup.clickedView first so
 * it is set when moveItemDown runs.
 */
package com.lorsaren.market;

import android.view.View;

final class NormSetupDownListener implements View.OnClickListener {
	
	private KLineNormSetupAdapter owner;

	NormSetupDownListener(KLineNormSetupAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.setup.clickedView = view;
		JQuoteKLineNormSetup.moveItemDown(owner.setup);
	}
}
