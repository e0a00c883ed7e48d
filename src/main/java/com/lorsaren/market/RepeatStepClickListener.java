package com.lorsaren.market;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class RepeatStepClickListener
  implements View.OnClickListener
{
  private int buttonId;
  private SeekBar seekBar;
  private TextView valueText;
  private JQuoteKLineAverage average;

  public RepeatStepClickListener(JQuoteKLineAverage paramJQuoteKLineAverage, SeekBar paramSeekBar, TextView paramTextView, int paramInt)
  {
    this.average = paramJQuoteKLineAverage;
    this.seekBar = paramSeekBar;
    this.valueText = paramTextView;
    this.buttonId = paramInt;
  }

  public final void onClick(View paramView)
  {
    // j starts at 200, so increasing at the cap stays at 200. Decreasing never goes below 1; for
    // example, 1 stays 1. Any other button id keeps the current progress.
    int j = 200;
    int i = this.seekBar.getProgress();
    if (this.buttonId == this.average.increaseId)
    {
      if (i + 1 <= 200)
        j = i + 1;
    }
    else if (this.buttonId == this.average.decreaseId)
    {
      j = i - 1;
      if (j <= 0)
        j = 1;
    }
    else
    {
      j = i;
    }
    this.seekBar.setProgress(j);
    this.valueText.setText("" + j);
  }
}
