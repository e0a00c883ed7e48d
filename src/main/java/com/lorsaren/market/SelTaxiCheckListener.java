/*
 * Stores a checkbox's state for the row given by its view id, both in checkedStates[row] and as 1
 * or 0 in column 1 of itemSettings[row].
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

final class SelTaxiCheckListener
  implements View.OnClickListener
{
  private SetupItemAdapter adapter;

  SelTaxiCheckListener(SetupItemAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    int row = v.getId();
    boolean checked = ((CheckBox)v).isChecked();
    this.adapter.owner.checkedStates[row] = checked;
    if (checked)
    {
      this.adapter.owner.itemSettings[row][1] = 1;
      return;
    }
    this.adapter.owner.itemSettings[row][1] = 0;
  }
}
