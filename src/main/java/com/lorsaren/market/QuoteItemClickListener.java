package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.UiDispatcher;

final class QuoteItemClickListener
  implements AdapterView.OnItemClickListener
{
  private JQuoteMC page;

  QuoteItemClickListener(JQuoteMC paramJQuoteMC)
  {
    this.page = paramJQuoteMC;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The old title, time and content are cleared so the previous item's text doesn't show while
    // the new detail loads.
    this.page.selectedIndex = paramInt;
    JQuoteMC.hideList(this.page);
    this.page.showDetail();
    this.page.titleText.setText("");
    this.page.timeText.setText("");
    this.page.contentText.setText("");
    // The status is shown only when the detail request is actually sent.
    if (this.page.infoData.requestDetail(paramInt))
      UiDispatcher.showStatus(86);
  }
}
