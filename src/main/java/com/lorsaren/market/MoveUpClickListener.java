package com.lorsaren.market;

import android.view.View;

/**
 * Stores the pressed button on the setup, then asks the setup to move that item up.
 */
final class MoveUpClickListener
  implements View.OnClickListener
{
  private BlockSetupHost state;

  MoveUpClickListener(BlockSetupHost paramBlockSetupHost)
  {
    this.state = paramBlockSetupHost;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.state.setup.pressedView = paramView;
    JQuoteTaxisTitleSetUp.moveUpItem(this.state.setup);
  }
}
