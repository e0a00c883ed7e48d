package com.lorsaren.market;

import android.content.Context;
import android.content.DialogInterface;

final class CopyTextListener implements DialogInterface.OnClickListener
{
    private final Context context;
    private final String text;
	private JViewQuote quote;

	CopyTextListener(JViewQuote quote, Context paramContext, String paramString)
    {
		this.quote =  quote;
        context = paramContext;
        text = paramString;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    	// Copies the text captured at construction through quote. The button index is ignored.
    	quote.copyText(context, text);
    }
}
