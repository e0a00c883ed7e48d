package com.lorsaren.market;

import java.util.TimerTask;

/**
 * Timer tick that eases the grid toward the next multiple of columnWidths[1], or back to offset 0,
 * over five ticks counted in scrollTicks.
 */
final class ListScrollTask extends TimerTask
{
  private JQuoteListTable table;

  ListScrollTask(JQuoteListTable table)
  {
    this.table = table;
  }

  @Override
  public final void run()
  {
    if (table.gridTable != null) {
      switch (table.dragDirection) {
      case 1:
        if (table.swipeForward) {
          int i = table.columnWidths[1] - table.scrollX % table.columnWidths[1];
          if (table.scrollTicks == 4) {
            // Each tick moves a fifth of the remaining distance. The fifth tick (scrollTicks 4)
            // moves i - 4*(i/5), so 23 gives 7 there instead of 4.
            int k = i - i / 5 * 4;
            table.gridTable.scroll(22, k);
          } else {
            table.gridTable.scroll(22, i / 5);
          }
          table.refresh();
        } else {
          int i = table.scrollX % table.columnWidths[1];
          if (table.scrollTicks == 4) {
            int k = i - i / 5 * 4;
            table.gridTable.scroll(21, -k);
          } else {
            table.gridTable.scroll(21, -(i / 5));
          }
          table.refresh();
        }
        break;
      case 2:
        if (table.scrollY < 0) {
          int i = Math.abs(table.scrollY);

          if (table.scrollTicks == 4) {
            int k = i - i / 5 * 4;
            table.gridTable.scroll(19, k);
            // On the last vertical tick, an offset that overshoots past 0 is clamped back.
            if (table.gridTable.getOffset() > 0)
              table.gridTable.setOffset(0);
          }
          else {
            table.gridTable.scroll(19, i / 5); } 
          table.refresh();
        } else {
          int i = Math.abs(table.scrollY);
          if (table.scrollTicks == 4) {
            int k = i - i / 5 * 4;
            table.gridTable.scroll(20, -k);
            if (table.gridTable.getOffset() < 0)
              table.gridTable.setOffset(0);
          }
          else {
            table.gridTable.scroll(20, -(i / 5)); } 
          table.refresh();
        }
        break;
      }
      // The count advances even for other dragDirection values. After the tick with count 4,
      // scrolling stops and the count resets to 0.
      table.scrollTicks += 1;
      if (table.scrollTicks > 4) {
        table.stopScroll();
        table.scrollTicks = 0;
        JQuoteListTable.resetDragDirection(table);
        JQuoteListTable.enableTouch(table);
      }
    }
  }
}
