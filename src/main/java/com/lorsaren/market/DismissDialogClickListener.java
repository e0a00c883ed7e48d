/*
 * Dialog button handler that closes the dialog after forcing the superclass field mShowing to
 * true, so that dismiss() goes ahead; any failure in reflection or dismiss is silently ignored.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class DismissDialogClickListener implements DialogInterface.OnClickListener
{
	private JViewQuote quote;
	DismissDialogClickListener(JViewQuote quote)
	{
		this.quote = quote;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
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
}
