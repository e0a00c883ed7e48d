package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

final class BlockCheckedChangeListener
  implements View.OnClickListener
{
  private SetupItemAdapter adapter;

  BlockCheckedChangeListener(SetupItemAdapter paramSetupItemAdapter)
  {
    this.adapter = paramSetupItemAdapter;
  }

  public final void onClick(View paramView)
  {
    // The checkbox id is the row index into checkedStates and itemSettings. Slot 1 of that row
    // holds the checked state as 1 or 0.
    int i = paramView.getId();
    boolean bool = ((CheckBox)paramView).isChecked();
    this.adapter.owner.checkedStates[i] = bool;
    if (bool)
    {
      this.adapter.owner.itemSettings[i][1] = 1;
      return;
    }
    this.adapter.owner.itemSettings[i][1] = 0;
  }
}
