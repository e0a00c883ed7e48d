/*
 * Previous-button handler that steps currentIndex back and scrolls the pager there. It shows the
 * next button while the index stays above 0 and hides the previous button at 0.
 */
package com.lorsaren.market;

import android.view.View;

final class PrevMessageListener implements View.OnClickListener
{
  private JQuoteMessageDialog dialog;

  PrevMessageListener(JQuoteMessageDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    dialog.currentIndex -= 1;
    dialog.pageView.scrollToPage(dialog.currentIndex);
    if (dialog.currentIndex > 0) 
      dialog.nextButton.setVisibility(View.VISIBLE);
    else
      dialog.prevButton.setVisibility(View.INVISIBLE);
  }
}
