package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

/**
 * Caches a row's checkbox and up/down buttons so a reused row needs no fresh lookups.
 */
final class BlockSetupRowHolder
{
  CheckBox checkBox;
  Button upButton;
  Button downButton;
  private BlockSetupHost owner;

  BlockSetupRowHolder(BlockSetupHost paramBlockSetupHost)
  {
    this(paramBlockSetupHost, (byte)0);
  }

  private BlockSetupRowHolder(BlockSetupHost paramBlockSetupHost, byte paramByte)
  {
    this.owner = paramBlockSetupHost;
  }
}
