/*
 * Runnable that hides the activity's letter view with GONE, so the view also stops taking layout
 * space.
 */
package com.lorsaren.market;

import android.view.View;

final class HideViewRunnable implements Runnable
{
	HideViewRunnable(MyListViewLetterActivity activity)
	{
		this.activity = activity;
	} 

	private MyListViewLetterActivity activity;

	@Override
	public void run()
	{ 
		activity.letterView.setVisibility(View.GONE);
	}
}
