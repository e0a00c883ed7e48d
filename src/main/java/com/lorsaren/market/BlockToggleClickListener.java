/*
 * Keeps the setup's parallel selectedIds and selectedNames arrays in step with a block checkbox. A
 * check appends the box's id and text at the end; an uncheck rebuilds both arrays without that id.
 * Each click also increments changeCount, before the arrays are touched.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

final class BlockToggleClickListener
  implements View.OnClickListener
{
  private BlockSetupAdapter adapter;

  BlockToggleClickListener(BlockSetupAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    int k = 0;
    // changeCount is raised even if the array rebuild below throws and is caught.
    this.adapter.setup.changeCount = (1 + this.adapter.setup.changeCount);
    try
    {
      // The checkbox id is the block id, its text the block's name.
      int id = v.getId();
      String name = ((CheckBox)v).getText().toString();
      boolean checked = ((CheckBox)v).isChecked();
      int length = this.adapter.setup.selectedIds.length;
      int newLength;
      if (checked)
        newLength = length + 1;
      else
        newLength = length - 1;
      int[] newIds = new int[newLength];
      String[] newNames = new String[newLength];
      if (checked)
      {
        // Checking copies the old entries and puts the new one last, so ids {4, 9} plus 12 become
        // {4, 9, 12}.
        for (; k < length; k++)
        {
          newIds[k] = this.adapter.setup.selectedIds[k];
          newNames[k] = this.adapter.setup.selectedNames[k];
        }
        newIds[newLength - 1] = id;
        newNames[newLength - 1] = name;
      }
      else
      {
        // Every entry other than the unchecked id is kept in order, with k counting the kept ones.
        // For example, ids {4, 9, 12} with 9 unchecked become {4, 12}.
        for (int m = 0; m < length; m++)
        {
          if (this.adapter.setup.selectedIds[m] != id)
          {
            newIds[k] = this.adapter.setup.selectedIds[m];
            newNames[k] = this.adapter.setup.selectedNames[m];
            k++;
          }
        }
      }
      this.adapter.setup.selectedIds = newIds;
      this.adapter.setup.selectedNames = newNames;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
