package com.lorsaren.market;

import android.view.View;

final class SlidingBlockUpClickListener
  implements View.OnClickListener
{
  private BlockSetupAdapter adapter;

  SlidingBlockUpClickListener(BlockSetupAdapter paramBlockSetupAdapter)
  {
    this.adapter = paramBlockSetupAdapter;
  }

  public final void onClick(View paramView)
  {
    // clickedView is stored first so the setup's method sees which row's button was pressed.
    this.adapter.setup.clickedView = paramView;
    SlidingBlockSetUp.moveUp(this.adapter.setup);
  }
}
