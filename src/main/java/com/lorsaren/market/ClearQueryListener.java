/*
 * Dialog button handler that blanks the shared JViewQuote.cachedQueryCode and then closes the
 * dialog; a reflection failure is only printed.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class ClearQueryListener implements DialogInterface.OnClickListener
    
{
	private JViewQuote quote;
	ClearQueryListener(JViewQuote quote)
	{
		this.quote = quote;
	}
	/**
	  * 清空缓存的查询码并关闭对话框.
	  */
	 @Override
	 public void onClick( DialogInterface dialog, int which )
	 {
		 JViewQuote.cachedQueryCode = "";
	     try
	     {
	         // mShowing is forced to true on the superclass so that dismiss() goes through even if
	         // another handler had set it false to hold the dialog open.
	         Field field = dialog.getClass().getSuperclass()
	                 .getDeclaredField( "mShowing" );
	         field.setAccessible( true );
	         field.set( dialog, true ); 
	         dialog.dismiss();
	     }
	     catch( Exception e )
	     {
	         e.printStackTrace();
	     } 
	 }
}
