/*
 * Key listener for the query dialog that, on the back key, blanks JViewQuote's shared
 * cachedQueryCode and closes the dialog. It returns false for every key, so the event is never
 * marked consumed.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

final class ClearQueryBackKeyListener implements DialogInterface.OnKeyListener
{
    private JViewQuote quote; 
    
	ClearQueryBackKeyListener(JViewQuote quote)
    {
		this.quote = quote;
    }
	/** 按返回键时清空缓存的查询码并关闭对话框.
	 *@return boolean 始终返回false.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			JViewQuote.cachedQueryCode = "";
			try {
				// Setting the superclass field mShowing to true through reflection makes the
				// following dismiss() close the dialog.
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, true);
				dialog.dismiss(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
