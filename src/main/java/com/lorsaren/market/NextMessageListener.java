/*
 * Next-button handler that advances currentIndex and scrolls the pager there. It hides the next
 * button once the index passes messageCount and otherwise shows the previous button.
 */
package com.lorsaren.market;

import android.view.View;

final class NextMessageListener implements View.OnClickListener
{
  private JQuoteMessageDialog dialog;

  NextMessageListener(JQuoteMessageDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    dialog.currentIndex += 1;
    dialog.pageView.scrollToPage(dialog.currentIndex);
    if (dialog.currentIndex > dialog.messageCount) {
      dialog.nextButton.setVisibility(View.INVISIBLE);
    }
    else {
      dialog.prevButton.setVisibility(View.VISIBLE);
    }
  }
}
