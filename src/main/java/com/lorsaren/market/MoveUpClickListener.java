/*
 * On click, stores the pressed button on the shared setup as pressedView, then calls moveUpItem
 * with only the setup.
 */
package com.lorsaren.market;

import android.view.View;

final class MoveUpClickListener
  implements View.OnClickListener
{
  private TaxisColumnAdapter adapter;

  MoveUpClickListener(TaxisColumnAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v)
  {
    this.adapter.setup.pressedView = v;
    JQuoteTaxisTitleSetUp.moveUpItem(this.adapter.setup);
  }
}
