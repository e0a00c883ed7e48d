/*
 * Confirm handler for the query-code dialog. It runs prepareDialog, keeps the dialog open with an
 * alert when the input is empty and otherwise lets it close, then submits the text to the pager
 * and blanks the shared cache.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import com.lorsaren.UiDispatcher;

import java.lang.reflect.Field;

final class QueryConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
	private JViewQuote quote;
	
	QueryConfirmListener(JViewQuote quote)
	{
		this.quote = quote;
	}
	
	/**
	 * 查询确认按钮，提交输入的查询码.
	 */
    @Override
	public void onClick( DialogInterface dialog, int which )
    {
    	JViewQuote.prepareDialog(dialog);
         try
         {
             Field field = dialog.getClass().getSuperclass()
                     .getDeclaredField( "mShowing" );
             field.setAccessible( true );
             // Empty input sets mShowing to false, so the following dismiss() leaves the dialog
             // showing.
             if( quote.queryEdit.getText().length() == 0 )
             {
                 JViewQuote.cachedQueryCode = quote.queryEdit.getText()
                         .toString();
                 field.set( dialog, false );
                 UiDispatcher.showAlert( "请输入长度大于0小于7的查询码" );
             }
             dialog.dismiss();
         }
         catch( Exception e )
         {
             e.printStackTrace();
         }
         // Runs after the try block whatever the input was, then resets cachedQueryCode to empty.
         String text = quote.queryEdit.getText().toString();
         quote.pager.submitQueryCode(text);
         JViewQuote.cachedQueryCode = "";
    }
}
