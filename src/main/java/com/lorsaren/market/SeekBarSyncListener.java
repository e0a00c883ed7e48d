/*
 * Copies the seek bar's progress into the text field when a drag starts and when it ends, but not
 * during the drag.
 */
package com.lorsaren.market;

import android.widget.EditText;
import android.widget.SeekBar;

final class SeekBarSyncListener
  implements SeekBar.OnSeekBarChangeListener
{
  private final EditText input;
  private JQuoteKlineNorm owner;

  SeekBarSyncListener(JQuoteKlineNorm owner, EditText input)
  {
    this.owner = owner;
    this.input = input;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    // A progress of 0 is shown as 1 in the field.
    int progress = seekBar.getProgress();
    if (progress <= 0)
      progress = 1;
    this.input.setText(progress + "");
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    int progress = seekBar.getProgress();
    if (progress <= 0)
      progress = 1;
    // Here the bar is also moved to 1, so a drag released at 0 ends at 1 in both controls.
    seekBar.setProgress(progress);
    this.input.setText(progress + "");
  }
}
