package com.lorsaren.market;

import android.view.View;

final class JMarketViewRefreshClickListener
  implements View.OnClickListener
{
  private JMarketView view;

  JMarketViewRefreshClickListener(JMarketView paramJMarketView)
  {
    this.view = paramJMarketView;
  }

  public final void onClick(View paramView)
  {
    this.view.resetSelection();
    this.view.listAdapter.notifyDataSetChanged();
    // The detail is refreshed only if it exists. The clicked view's id is then reused as the tab
    // to select.
    if (this.view.detailView != null)
      this.view.refreshDetail();
    this.view.onTabSelected(paramView.getId());
  }
}
