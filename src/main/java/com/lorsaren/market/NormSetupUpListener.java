/*
 * Moves an indicator row up on click, storing the clicked button in setup.clickedView first so it
 * is set when moveItemUp runs.
 */
package com.lorsaren.market;

import android.view.View;

final class NormSetupUpListener implements View.OnClickListener {
	
	private KLineNormSetupAdapter owner;

	NormSetupUpListener(KLineNormSetupAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.setup.clickedView = view;
		JQuoteKLineNormSetup.moveItemUp(owner.setup);
	}
}
