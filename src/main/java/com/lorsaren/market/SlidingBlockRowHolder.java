/*
 * Holds the checkbox and the up and down buttons of one block setup row, together with the adapter
 * that created it.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

final class SlidingBlockRowHolder
{
  CheckBox checkBox;
  Button upButton;
  Button downButton;
  private BlockSetupAdapter owner;

  SlidingBlockRowHolder(BlockSetupAdapter owner)
  {
    this(owner, (byte)0);
  }

  private SlidingBlockRowHolder(BlockSetupAdapter owner, byte unused)
  {
    this.owner = owner;
  }
}
