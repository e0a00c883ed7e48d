/*
 * Caches a row's check box and buttons so that findViewById runs only when the row is inflated.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

final class SetupItemHolder
{
  CheckBox checkBox;
  Button downButton;
  Button upButton;
  private SetupItemAdapter owner;

  SetupItemHolder(SetupItemAdapter owner)
  {
    this.owner = owner;
  }
}
