/*
 * When run, writes one debug log entry under the JMarketView tag, reporting an empty fling event.
 */
package com.lorsaren.market;

import android.util.Log;

final class FlingLogRunnable
  implements Runnable
{
  private JMarketView view;

  FlingLogRunnable(JMarketView view)
  {
    this.view = view;
  }

  public final void run()
  {
    Log.d("JMarketView", "onFling()空滑动事件。");
  }
}
