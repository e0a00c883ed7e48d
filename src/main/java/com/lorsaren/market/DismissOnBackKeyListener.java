/*
 * Key listener that closes the dialog on the back key, first setting the superclass's mShowing to
 * true so that dismiss() acts. Reflection failures are ignored.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

final class DismissOnBackKeyListener implements DialogInterface.OnKeyListener
{
	private JViewQuote quote;
	
	DismissOnBackKeyListener(JViewQuote quote)
	{
		this.quote = quote;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			try
			{
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, true);
				dialog.dismiss();
			}
			catch (Exception e)
			{ 
			}
		}
		// Returning false leaves the event unconsumed for every key, back included.
		return false;
	}
}
