package com.lorsaren.market;

import android.widget.EditText;
import android.widget.SeekBar;

/**
 * Copies seek bar progress into the text field, shown as at least 1.
 */
final class SeekBarSyncListener
  implements SeekBar.OnSeekBarChangeListener
{
  private final EditText input;
  private JQuoteKlineNorm owner;

  SeekBarSyncListener(JQuoteKlineNorm paramJQuoteKlineNorm, EditText paramEditText)
  {
    this.owner = paramJQuoteKlineNorm;
    this.input = paramEditText;
  }

  /**
   * Nothing happens while dragging. The field is updated only when a touch starts and when it
   * stops.
   */
  @Override
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
  }

  @Override
  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    int i = paramSeekBar.getProgress();
    if (i <= 0)
      i = 1;
    this.input.setText(i + "");
  }

  @Override
  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    int i = paramSeekBar.getProgress();
    if (i <= 0)
      i = 1;
    // Writing 1 back into the bar keeps the bar and the field equal when a drag ends at 0.
    paramSeekBar.setProgress(i);
    this.input.setText(i + "");
  }
}
