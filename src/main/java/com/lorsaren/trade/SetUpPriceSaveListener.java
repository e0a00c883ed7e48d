/*
 * Checks the minimum price tick typed into the setup dialog. When the value is accepted it is
 * stored in settingValues at this listener's index, setting group 3 is saved, and the list is
 * refreshed before the dialog closes. Any rejected input shows the same out-of-range alert and
 * clears the field.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.ToggleButton;

import com.search.Codec;
import com.lorsaren.UiDispatcher;

import java.math.BigDecimal;

/**保存最小变动价位设置的按钮触发事件*/
final class SetUpPriceSaveListener implements View.OnClickListener {
	private JTradeSetUp setUp;
	/**
	 * The slot in setUp.settingValues that this save button writes.
	 */
	private final int index;
	private final ToggleButton button;

	SetUpPriceSaveListener(JTradeSetUp setUp, int index, ToggleButton button) {
		this.setUp = setUp;
		this.index = index;
		this.button = button;
	}

	@Override
	public final void onClick(View arg0) {
		String content = setUp.priceInput.getText().toString();
		BigDecimal value;
		BigDecimal maxTick = new BigDecimal("999.9999");
		BigDecimal minTick = new BigDecimal("0.0001");
		float f = 0;
		// The value must be numeric, non-empty and not "0" before any range check runs.
		if (Codec.isNumeric(content, true)
				&& !content.equals("") && !content.equals("0")) {
			if (!Codec.isWithinRange(content)) {
				UiDispatcher.showAlert("保存失败。最小变动价位超出数值范围！");
				setUp.priceInput.setText("");
			} else {
				value = new BigDecimal(setUp.priceInput.getText().toString());
				f = Float.parseFloat(setUp.priceInput.getText().toString());
				int dotIndex = 0;
				String str = value.toString();
				int len = str.length();
				// dotIndex holds the index of '.', or 0 if there is none. BigDecimal.toString never
				// starts with '.'.
				for (int i = 0; i < len; i++) {
					char ch = str.charAt(i);
					if (ch == '.') {
						dotIndex = i;
						break;
					}
				}
				// The accepted range is 0.0001 to 999.9999 inclusive, compared as BigDecimal so
				// float rounding plays no part.
				if (value.compareTo(maxTick) > 0) {
					UiDispatcher.showAlert("保存失败。最小变动价位超出数值范围！");
					setUp.priceInput.setText("");
				} else if (value.compareTo(minTick) >= 0) {
					// Input whose BigDecimal text has a decimal point is stored as that
					// BigDecimal; otherwise the int from the float parse is stored. For example,
					// "5" is stored as 5, while "5.0" and "0.5" stay BigDecimal.
					if (dotIndex > 0) {
						setUp.settingValues[index] = value;
					} else {
						setUp.settingValues[index] = (int) f;
					}
					setUp.saveSetting(3, setUp.settingValues);
					setUp.adapter.notifyDataSetChanged();
					// The toggle state is recorded before refreshSettings() runs.
					setUp.toggleChecked = button.isChecked();
					setUp.refreshSettings();
					setUp.dialog.dismiss();
				} else {
					UiDispatcher.showAlert("保存失败。最小变动价位超出数值范围！");
					setUp.priceInput.setText("");
				}
			}
		} else {
			UiDispatcher.showAlert("保存失败。最小变动价位超出数值范围！");
			setUp.priceInput.setText("");
		}
	}
}
