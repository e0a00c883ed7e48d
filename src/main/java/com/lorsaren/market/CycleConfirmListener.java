package com.lorsaren.market;

import android.content.DialogInterface;
import android.widget.EditText;

import com.search.AlertHelper;

/**
 * OK of the multi-cycle dialog: a count within 1..maxValue is saved with its period (9 minutes,
 * 12 days) for the chart to ask for; any other is refused and the period wheel goes back.
 */
final class CycleConfirmListener
  implements DialogInterface.OnClickListener
{
  private final EditText input;
  private JQuoteKlineNorm owner;

  CycleConfirmListener(JQuoteKlineNorm owner, EditText input)
  {
    this.owner = owner;
    this.input = input;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    String text = this.input.getText().toString();
    int count = text.length() == 0 ? 0 : Integer.parseInt(text);
    if (count < 1 || count > this.owner.maxValue)
    {
      this.owner.periodWheel.setCurrentItem(this.owner.cycleIndex);
      AlertHelper.show(this.owner, "请输入1至" + this.owner.maxValue + "之间的数！");
      return;
    }
    int type = ChartController.periodValues[this.owner.periodWheel.getCurrentItem()];
    this.owner.settings.minutesDays.save(count, type);
    AlertHelper.show(this.owner, this.owner.tipMessage);
  }
}
