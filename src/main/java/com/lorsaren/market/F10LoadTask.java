/*
 * Polls the owner's dataReady flag in the background. When it is set, the loading view is replaced
 * by the content or by a no-data notice.
 */
package com.lorsaren.market;

import android.os.AsyncTask;
import android.view.View;

import com.lorsaren.haitongqihuo.R;

final class F10LoadTask extends AsyncTask
{
  private JQuoteF10 owner;

  F10LoadTask(JQuoteF10 owner)
  {
    this.owner = owner;
  }

  private String[] waitForData()
  {
    int i = 0;
    // Checks every 500 ms with no upper limit. After ten checks, about five seconds, retryLoad is
    // called once.
    while (!this.owner.dataReady)
    {
      if (i == 10)
        JQuoteF10.retryLoad(this.owner);
      i++;
      try
      {
        Thread.sleep(500L);
      }
      catch (InterruptedException e)
      {
      }
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return waitForData();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    String[] data = (String[])result;
    // The task's result is always null; only the dataSource content decides what is shown.
    String str = this.owner.dataSource.getContent();
    this.owner.f10LoadingView.setVisibility(View.GONE);
    this.owner.f10ContentView.setVisibility(View.VISIBLE);
    if (!str.equals(""))
    {
      this.owner.f10PromptView.setVisibility(View.GONE);
      this.owner.f10ContentView.setVisibility(View.VISIBLE);
      this.owner.contentText.setText(str);
      // Gravity 3 is Gravity.LEFT.
      this.owner.contentText.setGravity(3);
    }
    else
    {
      // Empty content shows the notice icon and prompt text in place of the content.
      this.owner.iconView.setBackgroundResource(R.drawable.icon_notice);
      this.owner.promptText.setText("抱歉，暂无资料");
      this.owner.f10LoadingView.setVisibility(View.GONE);
    }
    super.onPostExecute(data);
  }
}
