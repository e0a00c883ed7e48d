package com.lorsaren.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Records a closed dialog's title and text on the owner and sets dialogClosed.
 */
final class ResumeViewReceiver extends BroadcastReceiver
{
  private JQuoteMC owner;

  ResumeViewReceiver(JQuoteMC paramJQuoteMC)
  {
    this.owner = paramJQuoteMC;
  }

  @Override
  public final void onReceive(Context pContext, Intent pIntent)
  {
    String strAction = pIntent.getAction();
    String strMessage = pIntent.getStringExtra("msg");
    // Only the package-qualified RESUME_CURRENTVIEW action with a non-empty "msg" extra counts.
    if ((strAction.equals(this.owner.getPackageName() + ".action.RESUME_CURRENTVIEW")) && (!strMessage.equals("")))
    {
      Bundle localBundle = pIntent.getExtras();
      // Without extras the old title and message remain, but dialogClosed is still set.
      if (localBundle != null)
      {
        this.owner.dialogTitle = localBundle.getString("title");
        this.owner.dialogMessage = localBundle.getString("context");
      }
      this.owner.dialogClosed = true;
      System.out.println("==================对话框关闭=======================");
    }
  }
}
