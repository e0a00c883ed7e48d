/*
 * Runnable that asks the horizontal list view for a new layout pass when it runs.
 */
package com.lorsaren.market;

final class RequestLayoutRunnable implements Runnable
{
  private HorizontialListView view;

  RequestLayoutRunnable(HorizontialListView listView)
  {
	  view = listView;
  }

  @Override
  public final void run()
  { 
    view.requestLayout();
  }
}
