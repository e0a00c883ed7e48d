/*
 * Builds and shows the dialog for changing the trade password. It inflates the dialog layout
 * through the caller's Activity and sets the visible title. It then shows a fixed-width dialog.
 * The modify button goes to ChangePwdConfirmListener, which gets the three password fields, the
 * TradeController and the dialog. The cancel button goes to DismissDialogListener.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.net.TradeController;
import com.lorsaren.haitongqihuo.R;

/**
 * 修改交易密码对话框
 */
public final class ChangePwdDialogHelper {

    /**
     * The context must be an Activity because its layout inflater is taken by a cast; any other
     * Context throws ClassCastException.
     */
    public static void showChangePwdDialog(final Context context,final TradeController tradeController){
        View myView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.layout_dialog_changpwd, null);
        TextView mytvchangepwd = (TextView) myView
                .findViewById(R.id.tvchangepwd);
        mytvchangepwd.setVisibility(View.VISIBLE);
        final EditText myEdCurrentPWD = (EditText) myView
                .findViewById(R.id.edCurrentPWD);
        final EditText myEdNewPWD = (EditText) myView
                .findViewById(R.id.edNewPWD);
        final EditText myEdCheckPWD = (EditText) myView
                .findViewById(R.id.edCheckedPWD);
        Button myBtnPwdModify = (Button) myView.findViewById(R.id.btnpwdmodify);
        Button myBtnPwdCancel = (Button) myView.findViewById(R.id.btnpwdcancel);
        mytvchangepwd.setText("修改交易密码");
        final Dialog myDialog = new Dialog(context,
                R.style.MyDialog);
        // 300 dp is converted to pixels for the screen density, e.g. 600 px at density 2.0; the
        // height wraps the content.
        int dialogWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 300.0F, context.getResources().getDisplayMetrics());
        myDialog.setContentView(myView, new ViewGroup.LayoutParams(dialogWidth,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        myDialog.show();
        myBtnPwdModify.setOnClickListener(new ChangePwdConfirmListener(myEdCurrentPWD,myEdNewPWD,myEdCheckPWD,tradeController,myDialog));
        myBtnPwdCancel.setOnClickListener(new DismissDialogListener(myDialog));
    }

}
