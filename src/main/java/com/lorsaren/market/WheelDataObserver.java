/*
 * Passes adapter data changes on to the wheel: onChanged calls refreshData(false) and
 * onInvalidated calls refreshData(true).
 */
package com.lorsaren.market;

import android.database.DataSetObserver;

final class WheelDataObserver extends DataSetObserver
{
  private WheelView owner;

  WheelDataObserver(WheelView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onChanged()
  {
    this.owner.refreshData(false);
  }

  @Override
  public final void onInvalidated()
  {
    this.owner.refreshData(true);
  }
}
