package com.lorsaren.market;

import android.view.View;

final class SlidingBlockDownClickListener
  implements View.OnClickListener
{
  private BlockSetupAdapter adapter;

  SlidingBlockDownClickListener(BlockSetupAdapter paramBlockSetupAdapter)
  {
    this.adapter = paramBlockSetupAdapter;
  }

  public final void onClick(View paramView)
  {
    // clickedView is stored first so the setup's method sees which row's button was pressed.
    this.adapter.setup.clickedView = paramView;
    SlidingBlockSetUp.moveDown(this.adapter.setup);
  }
}
