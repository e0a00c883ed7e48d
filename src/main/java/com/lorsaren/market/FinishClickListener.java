/*
 * Calls finish() on the owning SlidingBlockSetUp on every click.
 */
package com.lorsaren.market;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  private SlidingBlockSetUp owner;

  FinishClickListener(SlidingBlockSetUp owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    this.owner.finish();
  }
}
