/*
 * Resets the selection and redraws the list, refreshes the detail only when a detailView exists,
 * then selects the tab given by the clicked view's id.
 */
package com.lorsaren.market;

import android.view.View;

final class JMarketViewRefreshClickListener
  implements View.OnClickListener
{
  private JMarketView view;

  JMarketViewRefreshClickListener(JMarketView view)
  {
    this.view = view;
  }

  public final void onClick(View v)
  {
    this.view.resetSelection();
    this.view.listAdapter.notifyDataSetChanged();
    if (this.view.detailView != null)
      this.view.refreshDetail();
    this.view.onTabSelected(v.getId());
  }
}
