/*
 * Updates one of the five moving-average rows from a message: what picks the row from 1 to 5, and
 * arg1 is written both as the row's text and as its seek bar progress.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 均线接收进度改变通知
 *
 */
final class ProgressHandler extends Handler {
	private JQuoteKLineAverage average;
	
	ProgressHandler(JQuoteKLineAverage average) {
		this.average = average;
	}
	@Override
	public final void handleMessage(Message msg) {
		// Any other what value changes nothing; e.g. what 3 with arg1 20 shows "20" and sets
		// progress 20 in row three.
		switch(msg.what){
		case 1:
			average.valueText1.setText(""+msg.arg1);					         
			average.seekBar1.setProgress(msg.arg1);    
			break;
			
		case 2:
			average.valueText2.setText(""+msg.arg1);	
			average.seekBar2.setProgress(msg.arg1); 
		    break;
		    
		case 3:
		    average.valueText3.setText(""+msg.arg1);
			average.seekBar3.setProgress(msg.arg1); 
		    break;
		    
		case 4:
		    average.valueText4.setText(""+msg.arg1);
		    average.seekBar4.setProgress(msg.arg1); 
		    break;
		    
		case 5:
		    average.valueText5.setText(""+msg.arg1);
		    average.seekBar5.setProgress(msg.arg1); 
		    break;	    
		}

		super.handleMessage(msg);
	}
}
