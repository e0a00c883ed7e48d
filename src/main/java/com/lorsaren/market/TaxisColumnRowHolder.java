/*
 * The views of one row in TaxisColumnAdapter's list (a check box and up and down buttons), kept
 * with the adapter that owns the row.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

final class TaxisColumnRowHolder
{
  CheckBox checkBox;
  Button upButton;
  Button downButton;
  private TaxisColumnAdapter owner;

  TaxisColumnRowHolder(TaxisColumnAdapter owner)
  {
    this(owner, (byte)0);
  }

  private TaxisColumnRowHolder(TaxisColumnAdapter owner, byte unused)
  {
    this.owner = owner;
  }
}
