package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

/**
 * The seek bar follows the count typed into the multi-cycle dialog (it stops at its maximum).
 */
final class CycleTextWatcher
  implements TextWatcher
{
  private final EditText input;
  private final SeekBar bar;
  private JQuoteKlineNorm owner;

  CycleTextWatcher(JQuoteKlineNorm owner, EditText input, SeekBar bar)
  {
    this.owner = owner;
    this.input = input;
    this.bar = bar;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    // the field takes up to three digits (item_multi_minorday); an empty one leaves the bar
    if (s.length() > 0)
      this.bar.setProgress(Integer.parseInt(s.toString()));
  }
}
