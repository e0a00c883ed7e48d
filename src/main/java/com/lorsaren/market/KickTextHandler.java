/*
 * Any message, whatever its content, copies the kick screen's messageContent into its messageText
 * view and invalidates the view so it redraws.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

final class KickTextHandler extends Handler
{
  private JQuoteKick kick;

  KickTextHandler(JQuoteKick kick)
  {
    this.kick = kick;
  }

  public final void handleMessage(Message msg)
  {
    this.kick.messageText.setText(this.kick.messageContent);
    this.kick.messageText.invalidate();
  }
}
