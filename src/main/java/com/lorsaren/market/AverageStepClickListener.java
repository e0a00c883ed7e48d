package com.lorsaren.market;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class AverageStepClickListener
  implements View.OnClickListener
{
  private int buttonId;
  private SeekBar seekBar;
  private TextView valueText;
  private JQuoteKLineAverage average;

  public AverageStepClickListener(JQuoteKLineAverage average, SeekBar seekBar, TextView valueText, int buttonId)
  {
    this.average = average;
    this.seekBar = seekBar;
    this.valueText = valueText;
    this.buttonId = buttonId;
  }

  public final void onClick(View v)
  {
    // value starts at 200, so increasing at the cap stays at 200. Decreasing never goes below 1;
    // for example, 1 stays 1. Any other button id keeps the current progress.
    int value = 200;
    int current = this.seekBar.getProgress();
    if (this.buttonId == this.average.increaseId)
    {
      if (current + 1 <= 200)
        value = current + 1;
    }
    else if (this.buttonId == this.average.decreaseId)
    {
      value = current - 1;
      if (value <= 0)
        value = 1;
    }
    else
    {
      value = current;
    }
    this.seekBar.setProgress(value);
    this.valueText.setText("" + value);
  }
}
