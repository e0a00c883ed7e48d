package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

/**
 * Caches a row's checkbox and up/down buttons so a reused row needs no fresh lookups.
 */
final class TaxisColumnRowHolder
{
  CheckBox checkBox;
  Button upButton;
  Button downButton;
  private TaxisColumnAdapter owner;

  TaxisColumnRowHolder(TaxisColumnAdapter paramTaxisColumnAdapter)
  {
    this(paramTaxisColumnAdapter, (byte)0);
  }

  private TaxisColumnRowHolder(TaxisColumnAdapter paramTaxisColumnAdapter, byte paramByte)
  {
    this.owner = paramTaxisColumnAdapter;
  }
}
