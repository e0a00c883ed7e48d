/*
 * Keeps the selected indicator list in step with the checkboxes of the indicator setup list. On
 * each click it counts the click, finds the label for the clicked view's id, and rebuilds
 * setup.ids and setup.names as new arrays. A checked box appends the id and label at the end; an
 * unchecked box drops the entry with that id.
 */
package com.lorsaren.market;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

/**
 * 
 * K线-设置-指标设置-列表-多选按钮事件
 *
 */
final class IndicatorCheckListener implements View.OnClickListener {

	private KLineNormSetupAdapter owner;
	
	
	IndicatorCheckListener(KLineNormSetupAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Counted before the try, so a click that throws is still counted.
		owner.setup.clickCount++;
        try{
        	int id = view.getId();
            int index = JQuoteKLineNormSetup.indexOf(owner.setup, id);
            String iS = owner.setup.normLabels[index];
            Log.e("jquoteklinenormsetupiS", iS+"");
            boolean isChecked = ((CheckBox) view).isChecked();
            
            int count = owner.setup.ids.length;
            int newCount;
            if(isChecked) {
                newCount = count + 1;
            } else {
                newCount = count - 1;
            }
            int[] newIds = new int[newCount];
            String[] newNames = new String[newCount];
            if(isChecked) {
                for(int i = 0; i < count; i++) {
                    newIds[i] = owner.setup.ids[i];
                    newNames[i] = owner.setup.names[i];
                }
                newIds[newCount - 1] = id;
                newNames[newCount - 1] = iS;
                
            } else {
                // Unchecking id 5 from ids [3,5,8] gives [3,8]; the new array has count - 1 slots,
                // so exactly one matching entry is required.
                int j = 0;
                for(int k = 0; k < count; k++) {
                    if(owner.setup.ids[k] != id) {
                        newIds[j] = owner.setup.ids[k];
                        newNames[j] = owner.setup.names[k];
                        j++;
                    }
                }
            }
            owner.setup.ids = newIds;
        	
            owner.setup.names = newNames;
        } catch(Exception exception) {
        	exception.printStackTrace();
        }
	}
}
