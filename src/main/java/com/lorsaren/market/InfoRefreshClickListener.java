/*
 * Refresh button for the info page, which picks its request by state. An open detail panel only
 * alerts. Missing categories are requested first. Loaded items are refreshed from the first item's
 * label. An empty list requests infoType from the start.
 */
package com.lorsaren.market;

import android.view.View;

import com.game.packet.LabelTriple;
import com.lorsaren.UiDispatcher;

final class InfoRefreshClickListener
  implements View.OnClickListener
{
  private JQuoteMC page;

  InfoRefreshClickListener(JQuoteMC page)
  {
    this.page = page;
  }

  public final void onClick(View v)
  {
    if (this.page.detailPanel.isShown())
    {
      UiDispatcher.showAlert("已刷新此条信息");
      return;
    }
    if (this.page.infoData.currentCategory == null)
    {
      if (this.page.infoData.requestCategories())
        UiDispatcher.showStatus(86);
      return;
    }
    if (this.page.infoData.infoItems.size() > 0)
    {
      String str = ((LabelTriple)this.page.infoData.infoItems.get(0)).label;
      if (this.page.infoData.requestInfo(this.page.infoType, str, "0", "20"))
        UiDispatcher.showStatus(86);
      return;
    }
    // Status 86 is shown before the request here, and status 87 follows if requestInfo returns
    // false.
    UiDispatcher.showStatus(86);
    if (!this.page.infoData.requestInfo(this.page.infoType, "0", "1", "20"))
      UiDispatcher.showStatus(87);
    if ((this.page.typeButtons != null) && (this.page.typeButtons.length > 0))
    {
      if ((this.page.typeButtons[0] != null) && (this.page.infoType == "2"))
        this.page.typeButtons[0].setChecked(true);
      if ((this.page.typeButtons[1] != null) && (this.page.infoType == "3"))
        this.page.typeButtons[1].setChecked(true);
    }
  }
}
