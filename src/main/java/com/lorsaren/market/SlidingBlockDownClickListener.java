/*
 * Records the clicked button as the setup's clickedView before calling the static moveDown on that
 * setup.
 */
package com.lorsaren.market;

import android.view.View;

final class SlidingBlockDownClickListener
  implements View.OnClickListener
{
  private BlockSetupAdapter adapter;

  SlidingBlockDownClickListener(BlockSetupAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    this.adapter.setup.clickedView = v;
    SlidingBlockSetUp.moveDown(this.adapter.setup);
  }
}
