/*
 * Filters the trade server list as the search text changes. A non-empty query is trimmed first.
 * While the adapter is missing or not loaded, the query is saved as pendingFilter; otherwise it is
 * applied, showing the filtered list and clear button. Empty text restores the full list and the
 * hint.
 */
package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class TradeServerSearchWatcher
  implements TextWatcher
{
  private TradeServerSelectPage page;

  TradeServerSearchWatcher(TradeServerSelectPage page)
  {
    this.page = page;
  }

  public final void afterTextChanged(Editable s)
  {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    String str = s.toString();
    if (s.length() > 0)
    {
      if (str.contains(" "))
      {
        String trimmed = str.trim();
        // setText fires this watcher again, so only rewrite the field when trimming changed it
        if (!trimmed.equals(str))
        {
          str = trimmed;
          this.page.searchEdit.setText(str);
          this.page.searchEdit.setSelection(str.length());
        }
        // A query of only spaces trims to empty and stops here, leaving every visibility as it
        // was.
        if (str.equals(""))
          return;
      }
      if (this.page.serverAdapter == null)
      {
        // The query is kept in pendingFilter because there is no adapter to filter yet.
        this.page.pendingFilter = str;
        return;
      }
      if (!this.page.serverAdapter.isLoaded())
      {
        this.page.pendingFilter = str;
        return;
      }
      this.page.serverAdapter.getFilter().filter(str);
      this.page.filteredList.setVisibility(View.VISIBLE);
      this.page.serverList.setVisibility(View.GONE);
      this.page.clearButton.setVisibility(View.VISIBLE);
      this.page.hintView.setVisibility(View.INVISIBLE);
      return;
    }
    this.page.filteredList.setVisibility(View.GONE);
    this.page.serverList.setVisibility(View.VISIBLE);
    this.page.clearButton.setVisibility(View.GONE);
    this.page.hintView.setVisibility(View.VISIBLE);
  }
}
