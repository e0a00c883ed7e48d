/*
 * Starts auto-repeat for a long press. It records the seek bar's current progress, then puts a new
 * Timer on the shared average object that runs a RepeatClickTask every 100 ms after a 50 ms delay.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.SeekBar;

import java.util.Timer;

final class AverageLongClickListener implements View.OnLongClickListener {

	final JQuoteKLineAverage average;
	
	private SeekBar    seekBar;
	
	int 		     buttonId;

	int 			 row;
	
	int				 progress;

	AverageLongClickListener(JQuoteKLineAverage average,
			SeekBar seekBar, int buttonId, int row) {
		this.average 	   = average;
		this.seekBar 	   = seekBar;
		this.buttonId = buttonId;
		this.row      = row;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		progress = seekBar.getProgress();
		average.repeatTimer = new Timer();
		average.repeatTimer.schedule(new RepeatClickTask(this,v), 50, 100);
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
