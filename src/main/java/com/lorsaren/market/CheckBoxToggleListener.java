/*
 * Keeps the owning setup's selectedIds in step with the column check boxes. Checking a box appends
 * its id, unchecking removes it, and locked columns are re-checked with an alert. The box's view
 * id is taken as the column id.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

import com.lorsaren.UiDispatcher;

final class CheckBoxToggleListener
  implements View.OnClickListener
{
  private TaxisColumnAdapter adapter;

  CheckBoxToggleListener(TaxisColumnAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v)
  {
    try
    {
      int i = 0;
      // Counted on every click, including refused ones.
      this.adapter.setup.clickCount = this.adapter.setup.clickCount + 1;
      int id = v.getId();
      CheckBox checkBox = (CheckBox)v;
      // Id 0 and the current first selected id are locked, and so is id 33 in mode 5.
      if ((id != 0) && (id != this.adapter.setup.selectedIds[0]))
      {
        if ((this.adapter.setup.mode == 5) && (id == 33))
        {
          checkBox.setChecked(true);
          String str = this.adapter.setup.names[id];
          UiDispatcher.showAlert(str + "\u4e0d\u63d0\u4f9b\u8bbe\u7f6e\uff01");
        }
        else
        {
          boolean checked = checkBox.isChecked();
          int length = this.adapter.setup.selectedIds.length;
          int newLength;
          if (checked)
            newLength = length + 1;
          else
            newLength = length - 1;
          // Example: with selectedIds {3,7}, checking id 9 gives length 3 and {3,7,9}; unchecking
          // 7 instead gives length 1 and {3}.
          byte[] newIds = new byte[newLength];
          if (checked)
          {
            // Keep the current ids and append the newly checked one
            for (; i < length; i++)
              newIds[i] = this.adapter.setup.selectedIds[i];
            newIds[newLength - 1] = (byte)id;
          }
          else
          {
            // Copy every id except the unchecked one
            for (int j = 0; j < length; j++)
            {
              if (this.adapter.setup.selectedIds[j] != id)
              {
                newIds[i] = this.adapter.setup.selectedIds[j];
                i++;
              }
            }
          }
          this.adapter.setup.selectedIds = newIds;
        }
      }
      else
      {
        // These columns are fixed and cannot be unchecked
        checkBox.setChecked(true);
        // For id 0, the name is found through columnIds[0]; otherwise the first selected id
        // indexes names directly.
        String str = this.adapter.setup.names[id == 0 ? this.adapter.setup.columnIds[id] : this.adapter.setup.selectedIds[0]];
        UiDispatcher.showAlert(str + "\u4e0d\u63d0\u4f9b\u8bbe\u7f6e\uff01");
      }
    }
    catch (Exception e)
    {
      // Any exception is printed, and selectedIds keeps its previous array, because it is only
      // replaced at the end.
      e.printStackTrace();
    }
  }
}
