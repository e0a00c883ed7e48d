package com.lorsaren.market;

import android.widget.TextView;

/**
 * Holds the two text views of one QuoteInfoListAdapter row: the time and the title.
 */
final class TextViewHolder
{
  TextView timeText;
  TextView titleText;
  private QuoteInfoListAdapter owner;

  TextViewHolder(QuoteInfoListAdapter owner)
  {
    this.owner = owner;
  }
}
