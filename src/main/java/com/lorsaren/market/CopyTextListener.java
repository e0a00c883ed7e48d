package com.lorsaren.market;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog button handler that keeps a context and a string given at construction and, on any
 * button, passes both to the quote view's copyText.
 */
final class CopyTextListener implements DialogInterface.OnClickListener
{
    private final Context context;
    private final String text;
	private JViewQuote quote;

	CopyTextListener(JViewQuote quote, Context ctx, String value)
    {
		this.quote =  quote;
        context = ctx;
        text = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	quote.copyText(context, text);
    }
}
