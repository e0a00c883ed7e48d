package com.lorsaren.market;

import android.view.View;

final class TaxisSaveListener implements View.OnClickListener {
	
	private JQuoteTaxisTitleSetUp setup;

	
	TaxisSaveListener(JQuoteTaxisTitleSetUp setup) {
		this.setup = setup;
	}

	@Override
	public final void onClick(View view) {

		String message = "保存成功，已生效！";
		
		// clickCount of 0 means nothing changed; any other value reports success.
		if (setup.clickCount == 0) {
			message = "未更改设置！";	
		}
	
		JQuoteTaxisTitleSetUp.saveColumns(setup, setup.mode, message);
	}

}
