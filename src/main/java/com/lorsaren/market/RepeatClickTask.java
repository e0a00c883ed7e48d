package com.lorsaren.market;

import android.os.Message;
import android.view.View;

import java.util.TimerTask;

final class RepeatClickTask extends TimerTask
{
  private AverageLongClickListener listener;
  private final View button;

  RepeatClickTask(AverageLongClickListener listener, View button)
  {
    this.listener = listener;
    this.button = button;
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
        this.listener.progress = (1 + this.listener.progress);
        this.listener.progress = (this.listener.progress <= 200 ? this.listener.progress : 200);
      }
      else if (this.listener.buttonId == this.listener.average.decreaseId)
      {
        this.listener.progress = (-1 + this.listener.progress);
        this.listener.progress = (this.listener.progress <= 0 ? 1 : this.listener.progress);
      }
      // A new Message is sent on every tick: what carries the row and arg1 the new value. The
      // handler processes it on its own thread, not the timer's.
      Message message = new Message();
      message.what = this.listener.row;
      message.arg1 = this.listener.progress;
      this.listener.average.progressHandler.sendMessage(message);
    }
    else if (this.listener.average.repeatTimer != null)
    {
      this.listener.average.repeatTimer.cancel();
      this.listener.average.repeatTimer = null;
    }
  }
}
