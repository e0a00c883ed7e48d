package com.lorsaren.market;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/**
 * Adds one to the value in the text field and keeps the field and the seek bar in step.
 */
final class IncrementClickListener
  implements View.OnClickListener
{
  private final EditText input;
  private final SeekBar bar;
  private JQuoteKlineNorm owner;

  IncrementClickListener(JQuoteKlineNorm owner, EditText input, SeekBar bar)
  {
    this.owner = owner;
    this.input = input;
    this.bar = bar;
  }

  @Override
  public final void onClick(View v)
  {
    String text = this.input.getText().toString();
    int value;
    // An empty field falls back to the bar's current progress.
    if (text.equals(""))
      value = this.bar.getProgress();
    else
      value = Integer.parseInt(text);
    int next = value + 1;
    // The result stays within 1..maxValue; input "5" with maxValue 5 stays 5. The lower
    // bound is applied last, so it wins if maxValue is below 1.
    if (next > this.owner.maxValue)
      next = this.owner.maxValue;
    if (next <= 0)
      next = 1;
    this.input.setText(next + "");
    this.bar.setProgress(next);
  }
}
