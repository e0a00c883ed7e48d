/*
 * Dialog button handler whose onClick takes no action for any button.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
	private JViewQuote quote;
    NoOpClickListener(JViewQuote quote)
    {
    	this.quote = quote;
    }

	@Override
    public void onClick(DialogInterface dialog, int which)
    {
         // 什么都不做
    }
}
