/*
 * Opens an info item. It records the position, hides the list, shows the detail with empty title,
 * time and content texts, then requests that item's detail, showing status 86 if the request
 * returns true.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.UiDispatcher;

final class QuoteItemClickListener
  implements AdapterView.OnItemClickListener
{
  private JQuoteMC page;

  QuoteItemClickListener(JQuoteMC page)
  {
    this.page = page;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.page.selectedIndex = position;
    JQuoteMC.hideList(this.page);
    this.page.showDetail();
    this.page.titleText.setText("");
    this.page.timeText.setText("");
    this.page.contentText.setText("");
    if (this.page.infoData.requestDetail(position))
      UiDispatcher.showStatus(86);
  }
}
