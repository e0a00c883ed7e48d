/*
 * On click, stores the pressed button on the shared setup as pressedView, then calls moveDownItem,
 * which receives only the setup.
 */
package com.lorsaren.market;

import android.view.View;

final class MoveDownClickListener
  implements View.OnClickListener
{
  private TaxisColumnAdapter adapter;

  MoveDownClickListener(TaxisColumnAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v)
  {
    this.adapter.setup.pressedView = v;
    JQuoteTaxisTitleSetUp.moveDownItem(this.adapter.setup);
  }
}
