/*
 * When run, hides the registration activity's progress view with GONE, so it also gives up its
 * layout space.
 */
package com.lorsaren.market;

import android.view.View;

final class HideProgressRunnable
  implements Runnable
{
  private NewRegeistActivity activity;

  HideProgressRunnable(NewRegeistActivity activity)
  {
    this(activity, (byte)0);
  }

  private HideProgressRunnable(NewRegeistActivity activity, byte unused)
  {
    this.activity = activity;
  }

  public final void run()
  {
    this.activity.progressView.setVisibility(View.GONE);
  }
}
