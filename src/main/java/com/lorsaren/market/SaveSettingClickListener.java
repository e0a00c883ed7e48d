package com.lorsaren.market;

import android.view.View;

/**
 * Chooses the "not changed" or the "saved" message from changeCount and passes it to
 * saveBlocks.
 */
final class SaveSettingClickListener
  implements View.OnClickListener
{
  private SlidingBlockSetUp owner;

  SaveSettingClickListener(SlidingBlockSetUp owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v)
  {
    String str;
    if (this.owner.changeCount == 0)
      str = "未更改设置！";
    else
      str = "保存成功，已生效！";
    SlidingBlockSetUp.saveBlocks(this.owner, str);
  }
}
