/*
 * Lowers a value by one and writes the result to both the text field and the seek bar.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

final class DecrementClickListener
  implements View.OnClickListener
{
  private final EditText input;
  private final SeekBar bar;
  private JQuoteKlineNorm owner;

  DecrementClickListener(JQuoteKlineNorm owner, EditText input, SeekBar bar)
  {
    this.owner = owner;
    this.input = input;
    this.bar = bar;
  }

  @Override
  public final void onClick(View v)
  {
    // An empty field falls back to the bar's current progress.
    String text = this.input.getText().toString();
    int value;
    if (text.equals(""))
      value = this.bar.getProgress();
    else
      value = Integer.parseInt(text);
    int next = value - 1;
    // The value never goes below 1: an input of "1" or "0" both end at 1.
    if (next <= 0)
      next = 1;
    this.input.setText(next + "");
    this.bar.setProgress(next);
  }
}
