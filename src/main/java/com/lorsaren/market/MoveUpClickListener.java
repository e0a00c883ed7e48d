package com.lorsaren.market;

import android.view.View;

/**
 * Stores the pressed button on the setup, then asks the setup to move that item up.
 */
final class MoveUpClickListener
  implements View.OnClickListener
{
  private TaxisColumnAdapter adapter;

  MoveUpClickListener(TaxisColumnAdapter paramTaxisColumnAdapter)
  {
    this.adapter = paramTaxisColumnAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.adapter.setup.pressedView = paramView;
    JQuoteTaxisTitleSetUp.moveUpItem(this.adapter.setup);
  }
}
