/*
 * Switches the info page to the type of the button just checked. It clears the detail id, hides
 * the list and rewinds it, then either requests that type's first page or reports an already
 * cached list.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CompoundButton;

import com.app.network.InfoData;
import com.lorsaren.UiDispatcher;

final class InfoTypeCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  private JQuoteMC page;

  InfoTypeCheckedListener(JQuoteMC page)
  {
    this.page = page;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      this.page.infoData.detailId = "";
      this.page.infoList.setVisibility(View.INVISIBLE);
      // Button ids start at 1000, so the button with id 1002 selects typeList entry 2.
      this.page.infoType = ((String)this.page.typeList.get(buttonView.getId() - 1000));
      this.page.infoList.setSelection(0);
      // A cached type shows status LIST_READY (872) and sends no request.
      if (!this.page.infoData.isTypeCached(this.page.infoType))
      {
        if (this.page.infoData.requestInfo(this.page.infoType, "0", "1", "20"))
          UiDispatcher.showStatus(86);
      }
      else
      {
        UiDispatcher.showStatus(InfoData.LIST_READY);
      }
    }
  }
}
