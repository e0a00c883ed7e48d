/*
 * Waits two seconds on a background thread. Then, on the UI thread, it checks the cache's record
 * heads and shows a dialog chosen by the first record's type.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

import com.app.cache.CacheManager;
import com.game.packet.MessageItem;

final class JMarketViewLoadTask extends AsyncTask<Object, Object, Object>
{
  private JMarketView view;

  JMarketViewLoadTask(JMarketView view)
  {
    this(view, (byte)0);
  }

  private JMarketViewLoadTask(JMarketView view, byte unused)
  {
    this.view = view;
  }

  protected final Object doInBackground(Object[] params)
  {
    try
    {
      Thread.sleep(2000L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  protected final void onPostExecute(Object result)
  {
    if (CacheManager.getInstance(this.view).getRecordHeads().size() > 0)
    {
      // A first record of type 2 shows dialog 424, any other type shows dialog 2, and an empty
      // list shows no dialog.
      if (((MessageItem)CacheManager.getInstance(this.view).getRecordHeads().get(0)).type == 2)
        this.view.showDialogForCode(424);
      else
        this.view.showDialogForCode(2);
    }
  }
}
