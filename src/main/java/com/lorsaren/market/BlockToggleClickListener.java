package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

final class BlockToggleClickListener
  implements View.OnClickListener
{
  private BlockSetupAdapter adapter;

  BlockToggleClickListener(BlockSetupAdapter paramBlockSetupAdapter)
  {
    this.adapter = paramBlockSetupAdapter;
  }

  public final void onClick(View paramView)
  {
    int k = 0;
    SlidingBlockSetUp localSlidingBlockSetUp = this.adapter.setup;
    // changeCount is bumped before the try, so a click is counted even if the update below fails.
    localSlidingBlockSetUp.changeCount = (1 + localSlidingBlockSetUp.changeCount);
    try
    {
      // The checkbox id is the block id, its text the block's name.
      int i = paramView.getId();
      String str1 = ((CheckBox)paramView).getText().toString();
      boolean bool = ((CheckBox)paramView).isChecked();
      int j = this.adapter.setup.selectedIds.length;
      int newLength;
      // The arrays are rebuilt one longer or one shorter. Checking appends the id at the end;
      // unchecking copies the others in order, so {2, 5, 9} without 5 becomes {2, 9}.
      if (bool)
        newLength = j + 1;
      else
        newLength = j - 1;
      int[] arrayOfInt1 = new int[newLength];
      String[] arrayOfString = new String[newLength];
      if (bool)
      {
        for (; k < j; k++)
        {
          arrayOfInt1[k] = this.adapter.setup.selectedIds[k];
          arrayOfString[k] = this.adapter.setup.selectedNames[k];
        }
        arrayOfInt1[newLength - 1] = i;
        arrayOfString[newLength - 1] = str1;
      }
      else
      {
        for (int m = 0; m < j; m++)
        {
          if (this.adapter.setup.selectedIds[m] != i)
          {
            arrayOfInt1[k] = this.adapter.setup.selectedIds[m];
            arrayOfString[k] = this.adapter.setup.selectedNames[m];
            k++;
          }
        }
      }
      // Both arrays are replaced together so ids and names stay paired by index. If an exception
      // is thrown earlier, the old arrays stay in place.
      this.adapter.setup.selectedIds = arrayOfInt1;
      this.adapter.setup.selectedNames = arrayOfString;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
