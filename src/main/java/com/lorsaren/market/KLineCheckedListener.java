/*
 * Stores the checkbox state as the shared stockData mode, 1 when checked and 0 when unchecked, and
 * calls save after every change.
 */
package com.lorsaren.market;

import android.widget.CompoundButton;

import com.search.AppConfig;

/**
 * 
 * 选中时模式设为1，否则设为0，并保存
 *
 */
final class KLineCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	 private JMarketView marketView;

	 
     KLineCheckedListener(JMarketView marketView) {
         this.marketView = marketView;
     }

     @Override
     public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
     	if (isChecked) {
     		 AppConfig.getInstance().stockData.mode = 1;
     	} else {
 			 AppConfig.getInstance().stockData.mode = 0;
     	}
     	AppConfig.getInstance().stockData.save();
        
     }

}
