/*
 * Holds one indicator setup row's checkbox and up and down buttons, so they can be kept with a row
 * view and reused without new lookups.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

/**
 * 
 * K线-设置-指标设置-列表-条目
 *
 */
final class NormSetupItemHolder {
	
	private KLineNormSetupAdapter owner;
	
	NormSetupItemHolder(KLineNormSetupAdapter owner) {
		this(owner, (byte)0);
	}
	
	private NormSetupItemHolder(KLineNormSetupAdapter owner, byte b) {
		this.owner = owner;
	}
	
	CheckBox checkBox;
	Button upButton;
	Button downButton;
}
