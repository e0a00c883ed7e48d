package com.lorsaren.market;

import android.os.AsyncTask;

/**
 * Waits half a second off the UI thread, then scrolls the message list to its last entry.
 */
final class ScrollToEndTask extends AsyncTask
{
  private JQuoteMessageDialog owner;

  ScrollToEndTask(JQuoteMessageDialog owner)
  {
    this.owner = owner;
  }

  private static String[] delay()
  {
    try
    {
      Thread.sleep(500L);
      return null;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return delay();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    // Types -1 and 424 scroll the main messages, and type 2 scrolls the warnings. Other
    // types and empty lists leave the position unchanged.
    if ((this.owner.messageType == -1) || (this.owner.messageType == 424))
    {
      if (this.owner.messages.size() > 0)
        this.owner.pageView.scrollToPage(-1 + this.owner.messages.size());
    }
    else if ((this.owner.messageType == 2) && (this.owner.warnings.size() > 0))
      this.owner.pageView.scrollToPage(-1 + this.owner.warnings.size());
  }
}
