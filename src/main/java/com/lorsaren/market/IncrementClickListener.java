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

  IncrementClickListener(JQuoteKlineNorm paramJQuoteKlineNorm, EditText paramEditText, SeekBar paramSeekBar)
  {
    this.owner = paramJQuoteKlineNorm;
    this.input = paramEditText;
    this.bar = paramSeekBar;
  }

  @Override
  public final void onClick(View paramView)
  {
    String str = this.input.getText().toString();
    int i;
    // An empty field falls back to the bar's current progress.
    if (str.equals(""))
      i = this.bar.getProgress();
    else
      i = Integer.parseInt(str);
    int j = i + 1;
    // The result stays within 1..maxValue; input "5" with maxValue 5 stays 5. The lower
    // bound is applied last, so it wins if maxValue is below 1.
    if (j > this.owner.maxValue)
      j = this.owner.maxValue;
    if (j <= 0)
      j = 1;
    this.input.setText(j + "");
    this.bar.setProgress(j);
  }
}
