/*
 * Handles every key of the quote search keypad. Market keys set the static JViewQuote.market and
 * dispatch a request code. Character keys build a code of at most six characters in the static
 * JViewQuote.inputText and mirror it into the input field. The other keys delete, clear, fill in a
 * fixed code, or switch between the number pad and the two letter pads. Because inputText is
 * static, its value is shared with JViewQuote and outlives this listener.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.Button;

import com.lorsaren.haitongqihuo.R;

/**
 * 
 * 键盘按钮 监听
 */
final class QuoteKeypadListener implements View.OnClickListener {

	private JViewQuote quote;
	
	QuoteKeypadListener(JViewQuote quote) {
		this.quote = quote;
	}
	@Override
	public final void onClick(View v) {
		
		int buttonId = v.getId();
	        switch (buttonId) {
	        case R.id.Btnsh:
	        	// Markets 1, 2 and 3 pair with request codes 3000, 3001 and 3002, and the market
	        	// is set before each dispatch.
	        	JViewQuote.market = 1;
	        	JViewQuote.dispatch(quote,3000,quote.handler);
	            break;
	            
	        case R.id.Btndl:
	        	JViewQuote.market = 2;
	    	
	        	JViewQuote.dispatch(quote,3001,quote.handler);
	           break;
	           
	        case R.id.Btnzz:
	        	JViewQuote.market = 3;
			
	        	JViewQuote.dispatch(quote,3002,quote.handler);
	            break;
	            
	        case R.id.Btnzj:	            
	        	// inputText is emptied both before and after dispatching 3003, so it is empty
	        	// during the dispatch and afterwards.
	        	JViewQuote.inputText = "";												        
	        	JViewQuote.dispatch(quote,3003,quote.handler);
	        	JViewQuote.inputText = "";
	        	break;
	            
	        //数字键或者字母键
	        case R.id.Btn1:case R.id.Btn2:case R.id.Btn3:case R.id.Btn4:
	        case R.id.Btn5:case R.id.Btn6:case R.id.Btn7:case R.id.Btn8:
	        case R.id.Btn9:case R.id.Btn0:
	        case R.id.ABtn:case R.id.BBtn:case R.id.CBtn:case R.id.DBtn:
	        case R.id.EBtn:case R.id.FBtn:case R.id.GBtn:case R.id.HBtn:
	        case R.id.IBtn:case R.id.JBtn:case R.id.KBtn:case R.id.LBtn:
	        case R.id.MBtn:case R.id.NBtn:case R.id.OBtn:case R.id.PBtn:
	        case R.id.QBtn:case R.id.RBtn:case R.id.SBtn:case R.id.TBtn:
	        case R.id.UBtn:case R.id.VBtn:case R.id.WBtn:case R.id.XBtn:
	        case R.id.YBtn:case R.id.ZBtn:
	            // Appends the key's label only while fewer than six characters are held; e.g.
	            // "60000" plus key 1 becomes "600001", and a seventh key is ignored.
	            if(JViewQuote.inputText.length() < 6){
	                JViewQuote.inputText += ((Button)v).getText();
	                quote.inputView.setText(JViewQuote.inputText);
	                quote.inputView.setSelection(JViewQuote.inputText.length());
	            }
	            break;
	            
	            //del键
	        case R.id.Btndel:
	            // Deletes from the field's text rather than from inputText, then copies the
	            // shorter text back into inputText; e.g. "6000" becomes "600".
	            String text1 = quote.inputView.getText().toString();
	            
				if(text1.length() > 0){
	                text1 = text1.substring(0, text1.length() - 1);
	                JViewQuote.inputText = text1 ;                    
	                quote.inputView.setText(text1);
	                quote.inputView.setSelection(text1.length());
	            }
	            
	            // An empty field also empties inputText, including when delete is pressed with
	            // nothing left to remove.
	            if(text1.length() == 0){
	                JViewQuote.inputText = "";
	            }
	            break;
	            
	            //切换到字母键盘
	        case R.id.Btnzimu:
	            // The number pad and the two letter pads are shown alternately; numberBtn reverses
	            // this swap.
	            quote.numberPad.setVisibility(View.GONE);
	            quote.letterPadA.setVisibility(View.VISIBLE);
	            quote.letterPadB.setVisibility(View.VISIBLE);
	            break;
	            
	        case R.id.Btn03:
	        	// inputText is cleared first, so the length test always passes. The field then
	        	// shows 000001 with the cursor after its six characters, and inputText ends empty
	        	// again.
	        	JViewQuote.inputText = "";															        
	            if(JViewQuote.inputText.length() < 6)
	            {
	            	quote.inputView.setText("000001");
	            	JViewQuote.inputText = "";				//清空
	            	JViewQuote.inputText  = "000001";	//参赋值
	            	quote.inputView.setSelection(JViewQuote.inputText.length());
		        	JViewQuote.inputText = "";
	            }
	            
	            
	            break;
	        case R.id.Btn04:
	        	// Same steps as Btn03 but with 399001: only the field keeps the code, and
	        	// inputText ends empty.
	        	JViewQuote.inputText = "";											        
	            if(JViewQuote.inputText.length() < 6)
	            {
	            	quote.inputView.setText("399001");
	            	JViewQuote.inputText = "";				//清空
	            	JViewQuote.inputText  = "399001";	//参赋值
	            	quote.inputView.setSelection(JViewQuote.inputText.length());
		        	JViewQuote.inputText = "";
	            }
	            
	            
	            break;
	        case R.id.Btncancel:
	            JViewQuote.inputText = "";
	            quote.inputView.setText(JViewQuote.inputText);
	            break;
	            
	            //字母键盘的删除键
	        case R.id.deleteBtn: {
	            // Letter-pad delete works like Btndel, except that an already empty field leaves
	            // inputText as it is.
	            String text = quote.inputView.getText().toString();
	            
	            if(text.length() > 0){
	                text = text.substring(0, text.length() - 1);
	                JViewQuote.inputText = text;
	                quote.inputView.setText(text);
	                quote.inputView.setSelection(text.length());
	            }
	            break;
	        }
	            
	            //切换到数字键盘
	        case R.id.numberBtn:
	            quote.letterPadA.setVisibility(View.GONE);
	            quote.letterPadB.setVisibility(View.GONE);
	            quote.numberPad.setVisibility(View.VISIBLE);
	            break;
	            
	        case R.id.cancelBtn:
	            JViewQuote.inputText = "";
	            quote.inputView.setText(JViewQuote.inputText);
	            break;
	        }
	    }
}
