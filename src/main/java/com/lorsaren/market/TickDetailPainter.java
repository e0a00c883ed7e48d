/*
 * Draws the tick detail screen for the current quote. When the instrument has a name, the market
 * view's title becomes that name, followed by the detail's month/day when detail data exists. The
 * detail grid is then drawn. The title is rebuilt in one buffer that is reused from frame to
 * frame.
 */
package com.lorsaren.market;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.app.network.QuoteHost;
import com.search.Codec;
import com.search.DosDateTime;
import com.quadavex.LogManager;

public final class TickDetailPainter{
	
	private JViewQuote quoteView = null;
	private QuoteHost model = null;
	private StringBuffer textBuffer = new StringBuffer();
   
    public TickDetailPainter(QuoteHost model,JViewQuote view)
	{
	   super();
       quoteView = view;
	   this.model = model;
       quoteView.resetView();
    }
    public final void refresh(){	
    	quoteView.resetView();
    }
	
	public final void draw(Canvas canvas, Paint paint)
    {
		try
		{
	    // Exceptions while drawing are written to the LogManager log; the outer catch prints
	    // anything that escapes.
	    try
	    {
	    if(model.quote.instrument.name!=null)
	    {
	    	textBuffer.delete(0, textBuffer.length());
	    	textBuffer.append(Codec.toText(model.quote.instrument.name));
	    	if(model.detail==null )
	    	{
	    		// With no detail data only the name is shown and no grid is drawn.
	    		JMarketView.instance.setTitleText(textBuffer);
	    		return;
	    	}
	    	textBuffer.append("  ");
	    	// dataOffset is read as a DOS-format time to get the month and day.
	    	DosDateTime dosDateTime = new DosDateTime();
	    	dosDateTime.setFromDosTime(model.detail.dataOffset);
	    	textBuffer.append(Codec.toText(dosDateTime.month)).append("/");
	    	textBuffer.append(Codec.toText(dosDateTime.day));
	    }
	    JMarketView.instance.setTitleText(textBuffer);
       if(model.detail.getGrid()!=null)
    	   model.detail.getGrid().draw(canvas,paint,null,null);
	    }
	      catch(Exception e)
	    {
	       LogManager.writeLog(1,"XXXXXXXXXX :\u81ea\u5b9a\u4e49\u9519\u8bef\u5904\u7406,\u5f02\u5e38\u5904\u7406\u903b\u8f91@@@@@@ ",e);   	
	    }	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
   }
}
