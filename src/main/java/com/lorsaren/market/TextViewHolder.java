package com.lorsaren.market;

import android.widget.TextView;

/**
 * Holds the two text views of one QuoteInfoListAdapter row.
 */
final class TextViewHolder
{
  TextView firstText;
  TextView secondText;
  private QuoteInfoListAdapter owner;

  TextViewHolder(QuoteInfoListAdapter paramQuoteInfoListAdapter)
  {
    this.owner = paramQuoteInfoListAdapter;
  }
}
