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

  CycleTextWatcher(JQuoteKlineNorm paramJQuoteKlineNorm, EditText paramEditText, SeekBar paramSeekBar)
  {
    this.owner = paramJQuoteKlineNorm;
    this.input = paramEditText;
    this.bar = paramSeekBar;
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // the field takes up to three digits (item_multi_minorday); an empty one leaves the bar
    if (paramEditable.length() > 0)
      this.bar.setProgress(Integer.parseInt(paramEditable.toString()));
  }
}
