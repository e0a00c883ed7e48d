/*
 * Requests the next page of info items, keyed by the label of the last visible item. Once all
 * totalCount items are visible, it alerts that there is no more content instead.
 */
package com.lorsaren.market;

import android.view.View;

import com.game.packet.LabelTriple;
import com.lorsaren.UiDispatcher;

final class InfoNextPageClickListener
  implements View.OnClickListener
{
  private JQuoteMC page;

  InfoNextPageClickListener(JQuoteMC page)
  {
    this.page = page;
  }

  public final void onClick(View v)
  {
    // This guards the get below: visibleCount must lie between 1 and the number of loaded items.
    if ((this.page.visibleCount <= 0) || (this.page.visibleCount > this.page.infoData.infoItems.size()))
      return;
    String str = ((LabelTriple)this.page.infoData.infoItems.get(this.page.visibleCount - 1)).label;
    if (this.page.visibleCount < this.page.infoData.totalCount)
    {
      if (this.page.infoData.requestInfo(this.page.infoType, str, "1", "20"))
        UiDispatcher.showStatus(86);
      return;
    }
    UiDispatcher.showAlert("没有更多内容！");
  }
}
