/*
 * When the Back key is pressed, sets a dialog's showing flag through reflection and then dismisses
 * the dialog.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

final class BackKeyDismissListener
  implements DialogInterface.OnKeyListener
{
  private JQuoteKlineNorm owner;

  BackKeyDismissListener(JQuoteKlineNorm owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      try
      {
        // Restore the dialog's showing flag so that dismiss() really closes it
        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
        field.setAccessible(true);
        field.set(dialog, Boolean.valueOf(true));
        dialog.dismiss();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Returning false leaves the key event unconsumed, so it is dispatched further as usual.
    return false;
  }
}
