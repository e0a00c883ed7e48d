package com.lorsaren.market;

import android.os.Message;
import android.view.View;

import java.util.TimerTask;

final class RepeatClickTask extends TimerTask
{
  private AverageLongClickListener listener;
  private final View button;

  RepeatClickTask(AverageLongClickListener paramAverageLongClickListener, View paramView)
  {
    this.listener = paramAverageLongClickListener;
    this.button = paramView;
  }

  // Steps the value while the button stays pressed and stops the timer once it is released
  public final void run()
  {
    if (this.button.isPressed())
    {
      // Increase steps up by 1, capped at 200. Decrease steps down by 1 and never goes below 1, so
      // 0 becomes 1.
      if (this.listener.buttonId == this.listener.average.increaseId)
      {
        AverageLongClickListener localAverageLongClickListener1 = this.listener;
        localAverageLongClickListener1.progress = (1 + localAverageLongClickListener1.progress);
        this.listener.progress = (this.listener.progress <= 200 ? this.listener.progress : 200);
      }
      else if (this.listener.buttonId == this.listener.average.decreaseId)
      {
        AverageLongClickListener localAverageLongClickListener2 = this.listener;
        localAverageLongClickListener2.progress = (-1 + localAverageLongClickListener2.progress);
        this.listener.progress = (this.listener.progress <= 0 ? 1 : this.listener.progress);
      }
      // A new Message is sent on every tick: what carries the row and arg1 the new value. The
      // handler processes it on its own thread, not the timer's.
      Message localMessage = new Message();
      localMessage.what = this.listener.row;
      localMessage.arg1 = this.listener.progress;
      this.listener.average.progressHandler.sendMessage(localMessage);
    }
    else if (this.listener.average.repeatTimer != null)
    {
      this.listener.average.repeatTimer.cancel();
      this.listener.average.repeatTimer = null;
    }
  }
}
