/*
 * Confirm handler for the trade-token dialog that compares the typed token with
 * AppConfig.savedTradeToken. Empty input, or input that differs from a non-empty saved token,
 * keeps the dialog open with an alert. A match, or any non-empty input when no token is saved,
 * stores the token in the trade settings, saves them and closes the dialog.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brilaria.net.TradeController;
import com.search.AppConfig;
import com.lorsaren.UiDispatcher;
import com.lorsaren.haitongqihuo.R;

import java.lang.reflect.Field;

final class TradeTokenConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
	private JViewQuote quote;
	private final View view;
	
	TradeTokenConfirmListener(JViewQuote quote, View view)
	{
		this.quote = quote;
		this.view = view;
	}
	/**
     * 校验输入的交易令牌，通过后保存交易令牌.
     */
    @Override
    public void onClick( DialogInterface dialog, int arg1 )
    {
        try
        {
        	boolean match = false;
            // The dialog is held open by setting the superclass field mShowing to false, and
            // closed by setting it true before dismiss().
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField( "mShowing" );
            field.setAccessible( true );
            EditText editTxt = ( EditText )view
                    .findViewById( R.id.username_edit );
            String tradeToken = editTxt.getText().toString();
            // match is true only when the two strings are exactly equal, case included.
            match = tradeToken.equals( AppConfig.savedTradeToken ) ? true : false;
            // 未输入交易令牌
            if( tradeToken.equals( "" ) )
            {
                field.set( dialog, false );
                UiDispatcher.showAlert( "请输入交易令牌！" );
            }
            // 本地交易令牌不为空且与用户输入的交易令牌不一致
            else if( !match && !AppConfig.savedTradeToken.equals( "" ) )
            {
                field.set( dialog, false );
                UiDispatcher.showAlert( "您输入的交易令牌错误！" );
            }
            // 交易令牌匹配成功，或本地尚未设置交易令牌
            else if( ( match && !AppConfig.savedTradeToken.equals( "" ) )
                    || AppConfig.savedTradeToken.equals( "" ) )
            {
                // Reached only with non-empty input that either matches the saved token or meets
                // an empty saved token. Exactly one inner block runs, because the first one makes
                // savedTradeToken non-empty and the second test then fails. For example, an empty
                // saved token and typed input give match false, so only the second block runs.
                if( match && !AppConfig.savedTradeToken.equals( "" ) )
                {
                    field.set( dialog, true );
                    AppConfig.getInstance().tradeSettings.tradePassword = tradeToken;
                    AppConfig.savedTradeToken = tradeToken;
                    AppConfig.getInstance().tradeSettings.save();
                    UiDispatcher.showAlert( "交易令牌设置成功！" );
                }
                if( AppConfig.savedTradeToken.equals( "" ) )
                {
                    field.set( dialog, true );
                    AppConfig.getInstance().tradeSettings.tradePassword = tradeToken;
                    AppConfig.savedTradeToken = tradeToken;
                    AppConfig.getInstance().tradeSettings.save();
                    // Only when no token was saved is the token also set on the trade session (the
                    // mac_addr field of its requests) and status 86 shown.
                    TradeController.sessionKey = tradeToken;
                    UiDispatcher.showStatus( 86 );
                }
                dialog.dismiss();
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
}
