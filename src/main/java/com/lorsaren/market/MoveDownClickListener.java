package com.lorsaren.market;

import android.view.View;

/**
 * Stores the pressed button on the setup, then asks the setup to move that item down.
 */
final class MoveDownClickListener
  implements View.OnClickListener
{
  private TaxisColumnAdapter adapter;

  MoveDownClickListener(TaxisColumnAdapter paramTaxisColumnAdapter)
  {
    this.adapter = paramTaxisColumnAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.adapter.setup.pressedView = paramView;
    JQuoteTaxisTitleSetUp.moveDownItem(this.adapter.setup);
  }
}
