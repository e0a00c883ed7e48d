/*
 * Handles the RESUME_CURRENTVIEW broadcast for this package. It marks the owner's dialog as closed
 * and copies any title and message extras to the owner.
 */
package com.lorsaren.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class ResumeViewReceiver extends BroadcastReceiver
{
  private JQuoteMC owner;

  ResumeViewReceiver(JQuoteMC owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    String message = intent.getStringExtra("msg");
    // Both the package-prefixed action and a non-empty msg extra are required; any other broadcast
    // is ignored.
    if ((action.equals(this.owner.getPackageName() + ".action.RESUME_CURRENTVIEW")) && (!message.equals("")))
    {
      Bundle extras = intent.getExtras();
      if (extras != null)
      {
        this.owner.dialogTitle = extras.getString("title");
        this.owner.dialogMessage = extras.getString("context");
      }
      // This flag is set even when the intent has no extras, and the previous title and message
      // are then kept.
      this.owner.dialogClosed = true;
      System.out.println("==================对话框关闭=======================");
    }
  }
}
